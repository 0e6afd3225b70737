/*
 * Binds the included bar layout: a ConstraintLayout root with a title text and an action button.
 * Both inflate overloads end in bind, which looks up the two children by id and builds the binding
 * only if both exist, so neither public field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the included bar layout: the views its users read.
 */
public final class IncludedBarBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, whose override narrows the type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;
  @NonNull
  public final Button actionButton;

  private IncludedBarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   * The inflater never attaches the root itself.
   */
  @NonNull
  public static IncludedBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.includedBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedBarBinding bind(@NonNull View rootView) {
    int id;
    // titleText is checked first, so when both children are missing the exception names titleText.
    // id holds whichever lookup failed.
    missingId: {
      id = ResourceIds2.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ResourceIds2.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // both children were found.
      return new IncludedBarBinding((ConstraintLayout) rootView, titleText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
