/*
 * Binds the progress overlay layout: its FrameLayout root, exposed again as progressOverlay, and
 * the ProgressBar inside it. Both inflate overloads end in bind, which ProfileSettingsBinding also
 * calls on its loadingOverlay include.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the progress overlay layout: the views its users read.
 */
public final class ProgressOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final FrameLayout progressOverlay;
  @NonNull
  public final ProgressBar progressIndicator;

  private ProgressOverlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progressOverlay, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.progressOverlay = progressOverlay;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout parameters only. The view is attached once, by addView, and a true
    // flag with a null parent throws there.
    View root = inflater.inflate(ResourceIdsPrimary.progressOverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is itself the overlay, so it is taken by cast rather than looked up, since
      // findChildViewById searches beneath the root and not the root. The cast runs first, so a
      // non-FrameLayout root throws ClassCastException even when the progressIndicator child
      // exists.
      FrameLayout progressOverlay = (FrameLayout) rootView;
      id = ResourceIds2.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }
      return new ProgressOverlayBinding((FrameLayout) rootView, progressOverlay, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
