/*
 * Binds the info card layout, whose root is a MaterialCardView holding one required LinearLayout.
 * Both inflate overloads pass the inflated root to bind, which builds the binding only when
 * contentLayout is found under it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the info card layout: the views its users read.
 */
public final class InfoCardBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as MaterialCardView, so callers get the card's own API
   * without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  private InfoCardBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout params but not attached there. Attaching
   * happens only through addView, which needs a non-null parent.
   */
  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.infoCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoCardBinding bind(@NonNull View rootView) {
    int id;
    // A missing contentLayout leaves the block with id set to ResourceIds2.contentLayout, which
    // getResourceName turns into the text of the NullPointerException.
    missingId: {
      id = ResourceIds2.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the root given to bind is not a
      // MaterialCardView.
      return new InfoCardBinding((MaterialCardView) rootView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
