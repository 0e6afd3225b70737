/*
 * Wraps the list row layout, whose root is the only view it exposes: inflate loads the layout and
 * bind casts its root, so getRoot and rowLayout return the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the list row layout: the views its users read.
 */
public final class ListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowLayout;

  private ListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowLayout) {
    this.rootView = rootView;
    this.rowLayout = rowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(ResourceIdsPrimary.listRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    // No child lookup happens, so bind cannot fail on a missing view; a root that is not a
    // LinearLayout throws ClassCastException here instead.
    LinearLayout rowLayout = (LinearLayout) rootView;
    return new ListRowBinding((LinearLayout) rootView, rowLayout);
  }
}
