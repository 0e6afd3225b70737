/*
 * Binds one exhibitor slot, a LinearLayout holding a logo ImageView. ExhibitorGroupBinding calls
 * bind on each of its eight slot views, and the inflate overloads let a slot be created on its
 * own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the exhibitor group item layout: the views its users read.
 */
public final class ExhibitorGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  private ExhibitorGroupItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExhibitorGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExhibitorGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added through addView only when attachToParent is true, so that case
    // requires a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.exhibitorGroupItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup sets id first, so the error below names the logo id when the logo is
      // missing; ExhibitorGroupBinding, which binds nested slots, does not catch this exception,
      // so it passes out unchanged.
      id = ResourceIds2.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      return new ExhibitorGroupItemBinding((LinearLayout) rootView, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
