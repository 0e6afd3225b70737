/*
 * Wraps a divider line layout whose root view is itself the divider. As a result, bind does no ID
 * lookups and never throws a missing-view error.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the divider line layout: the views its users read.
 */
public final class DividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This is the same object as rootView, so getRoot and divider return one view.
   */
  @NonNull
  public final View divider;

  private DividerBinding(@NonNull View rootView, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.dividerLine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerBinding bind(@NonNull View rootView) {
    // Both casts to View are no-ops, so any view passed in is accepted as the divider.
    View divider = (View) rootView;
    return new DividerBinding((View) rootView, divider);
  }
}
