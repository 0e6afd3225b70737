/*
 * Wraps an inflated chip layout, whose root is a LinearLayout, and exposes its icon and label
 * children as final fields. Both inflate overloads create the view tree and then call bind.
 * Callers can also pass an existing view to bind directly. bind resolves each child by ID and
 * builds the holder, or throws naming the first view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the chip layout layout: the views its users read.
 */
public final class ChipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgChipIcon;
  @NonNull
  public final TextView label;

  private ChipLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgChipIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.imgChipIcon = imgChipIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent with attachToRoot false, so it builds layout params from the
    // parent without adding the view. Attaching then happens once, below, and only when asked. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(ResourceIdsPrimary.chipLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names exactly the view that was missing.
    int id;
    missingId: {
      id = ResourceIds2.imgChipIcon;
      ImageView imgChipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgChipIcon == null) {
        break missingId;
      }
      id = ResourceIds2.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here.
      return new ChipLayoutBinding((LinearLayout) rootView, imgChipIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
