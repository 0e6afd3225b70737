/*
 * Holds the views of the action button item: a loading group with its progress bar, an error group
 * with its text, and the button. inflate builds the layout and passes it to bind, which finds the
 * five views in that order and builds the binding only when all are present. Otherwise it throws,
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the action button item layout: the views its users read.
 */
public final class ActionButtonBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, and typed as ConstraintLayout because bind casts the
   * inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupLoading;
  @NonNull
  public final ProgressBar loadingProgress;
  @NonNull
  public final Group groupError;
  @NonNull
  public final TextView errorText;
  @NonNull
  public final Button button;

  private ActionButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupLoading, @NonNull ProgressBar loadingProgress, @NonNull Group groupError, @NonNull TextView errorText, @NonNull Button button) {
    this.rootView = rootView;
    this.groupLoading = groupLoading;
    this.loadingProgress = loadingProgress;
    this.groupError = groupError;
    this.errorText = errorText;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.actionButtonItem, parent, false);
    // parent must be non-null when attachToParent is true; the one-argument inflate passes null
    // with false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    int id;
    // The checks stop at the first miss, so views later in the order are never searched, and id
    // keeps the id of the view that was not found.
    missingId: {
      id = ResourceIds2.groupLoading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }
      id = ResourceIds2.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }
      id = ResourceIds2.groupError;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }
      id = ResourceIds2.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = ResourceIds2.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      // The cast needs the layout root to be a ConstraintLayout; a root of any other class fails
      // here with a ClassCastException.
      return new ActionButtonBinding((ConstraintLayout) rootView, groupLoading, loadingProgress, groupError, errorText, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
