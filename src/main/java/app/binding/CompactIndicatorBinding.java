/*
 * Holds an inflated compact indicator layout: a FrameLayout root with one required child view,
 * indicator. The inflate overloads build the view tree and hand it to bind. bind looks up the
 * child by ID and either wraps it with the root or throws an exception naming the resource it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the compact indicator layout: the views its users read.
 */
public final class CompactIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View indicator;

  private CompactIndicatorBinding(@NonNull FrameLayout rootView, @NonNull View indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompactIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView below, and only
    // when requested.
    View root = inflater.inflate(ResourceIdsPrimary.compactIndicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.indicator;
      // findChildViewById searches the root's descendants, not the root itself, so a root carrying
      // this ID does not satisfy the lookup.
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      return new CompactIndicatorBinding((FrameLayout) rootView, indicator);
    }
    // On failure, id still holds the indicator ID, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
