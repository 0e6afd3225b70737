/*
 * Holds typed references to the views of a list item layout whose root is a LinearLayout, and can
 * inflate that layout itself. inflate builds the view tree and passes it to bind. bind finds six
 * required children by id and throws with the resource name of the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CardView footerCard;

  @NonNull
  public final FrameLayout frameView;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull CardView footerCard, @NonNull FrameLayout frameView, @NonNull CardView headerCard,
      @NonNull TextView subtitleView, @NonNull TextView titleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.footerCard = footerCard;
    this.frameView = frameView;
    this.headerCard = headerCard;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params for the parent's
    // type while deferring the add. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(ResourceIdsPrimary.listItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = ResourceIds2.listItemHeaderCard;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no lookup and can never be missing. getRoot
      // and contentLayout return the same view.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ResourceIds2.listItemTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds2.listItemFrame;
      FrameLayout frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = ResourceIds2.listItemSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds2.listItemValue;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = ResourceIds2.listItemFooterCard;
      CardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      // Arguments are positional: the two CardViews and the three TextViews must keep this order.
      // Swapping two of the same type compiles but wires the wrong views.
      return new ListItemBinding((LinearLayout) rootView, contentLayout, footerCard, frameView,
          headerCard, subtitleView, titleView, valueView);
    }
    // Reached only by a break. For example, a missing value view breaks after four successful
    // lookups and reports listItemValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
