/*
 * Binds a CardView-rooted layout to a LinearLayout, four TextViews and a nested toolbar binding.
 * bind finds the children by id in a fixed order and either returns a complete binding or throws
 * NullPointerException naming the missing id. It has no inflate, so it works on a view the caller
 * already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class CardTextBinding implements ViewBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textSecond;

  /**
   * Holds the toolbar's own binding rather than the raw toolbar view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView titleSecond;

  @NonNull
  public final TextView detailSectionSubtitle;

  private CardTextBinding(@NonNull CardView rootView, @NonNull LinearLayout linear,
      @NonNull TextView text, @NonNull TextView textSecond, @NonNull ToolbarBinding toolbar,
    @NonNull TextView titleSecond,
    @NonNull TextView detailSectionSubtitle) {
    this.rootView = rootView;
    this.linear = linear;
    this.text = text;
    this.textSecond = textSecond;
    this.toolbar = toolbar;
    this.titleSecond = titleSecond;
    this.detailSectionSubtitle = detailSectionSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The first four lookups share the labelled block, so at a break id holds the id that failed.
   * Example: with linear and text present but textSecond missing, id is resIdCardTextSecond and
   * that resource name goes into the message.
   */
  @NonNull
  public static CardTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds2.resIdCardLinear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = ResourceIds2.resIdCardTextFirst;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ResourceIds2.resIdCardTextSecond;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = ResourceIds2.resIdCardToolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only once the toolbar view is found; any exception from ToolbarBinding.bind passes
      // straight out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The last two lookups throw directly with their own id instead of breaking out, using the
      // same message form.
      TextView titleSecond = ViewBindings.findChildViewById(rootView, ResourceIds2.titleSecond);
      if (titleSecond == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.titleSecond)));
      }
      TextView detailSectionSubtitle = ViewBindings.findChildViewById(rootView, ResourceIds2.detailSectionSubtitle);
      if (detailSectionSubtitle == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.detailSectionSubtitle)));
      }
      // The root is cast to CardView, so another root type throws ClassCastException after all
      // lookups succeed.
      return new CardTextBinding((CardView) rootView, linear, text, textSecond, binding_toolbar, titleSecond, detailSectionSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
