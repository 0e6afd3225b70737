/*
 * Binds the info panel layout: a ConstraintLayout root with a title text, a body text and a
 * progress overlay frame. Callers inflate through either overload or call bind on an existing
 * root. bind checks all three children in order before the private constructor runs, so each
 * public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the info panel layout: the views its users read.
 */
public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoTitle;
  @NonNull
  public final TextView infoText;
  /**
   * A FrameLayout found by id like the two texts. Showing or hiding it is left to the code that
   * holds the binding.
   */
  @NonNull
  public final FrameLayout progressOverlay;

  private InfoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView infoTitle, @NonNull TextView infoText, @NonNull FrameLayout progressOverlay) {
    this.rootView = rootView;
    this.infoTitle = infoTitle;
    this.infoText = infoText;
    this.progressOverlay = progressOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument overload passes no parent and no attach, so the returned root has no
   * container.
   */
  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is not attached by the inflater; addView does that only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(ResourceIdsPrimary.infoPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    int id;
    // Order is infoTitle, infoText, progressOverlay. If infoText is missing, id equals
    // ResourceIds2.infoText at the throw, and progressOverlay is not looked up.
    missingId: {
      id = ResourceIds2.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }
      id = ResourceIds2.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = ResourceIds2.progressOverlay;
      FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }
      // The cast runs only after all lookups and throws ClassCastException unless the root is a
      // ConstraintLayout.
      return new InfoPanelBinding((ConstraintLayout) rootView, infoTitle, infoText, progressOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
