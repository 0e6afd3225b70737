/*
 * Binds the trademark item layout, a ConstraintLayout root holding a logo image with a title and
 * subtitle text. inflate creates the view tree from the layout resource and hands its root to
 * bind, which can also wrap an existing tree. bind checks logo, textTitle and textSubtitle in that
 * order and throws a NullPointerException naming the first one it cannot find, so a returned
 * binding has all three.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the trademark item layout: the views its users read.
 */
public final class TrademarkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;
  @NonNull
  public final TextView textTitle;
  @NonNull
  public final TextView textSubtitle;

  private TrademarkItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo, @NonNull TextView textTitle, @NonNull TextView textSubtitle) {
    this.rootView = rootView;
    this.logo = logo;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrademarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrademarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false and then added by hand when asked, so the method returns
    // the layout root; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(ResourceIdsPrimary.trademarkItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrademarkItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = ResourceIds2.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ResourceIds2.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }
      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException before the binding is built.
      return new TrademarkItemBinding((ConstraintLayout) rootView, logo, textTitle, textSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
