/*
 * Holds direct references to the snackbar layout's LinearLayout root, its text view and its action
 * button, so callers read them as fields instead of searching the view tree. Both inflate
 * overloads create the layout and end in bind, which looks up each child by ID in a fixed order.
 * It builds the binding only when both are found, and otherwise throws a NullPointerException
 * naming the missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the snackbar layout: the views its users read.
 */
public final class SnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView snackbarText;
  @NonNull
  public final Button actionButton;

  private SnackbarBinding(@NonNull LinearLayout rootView, @NonNull TextView snackbarText, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.snackbarText = snackbarText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the inflater still builds layout params from the parent;
    // attaching is done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break the message names the first missing view.
    missingId: {
      id = ResourceIds2.snackbarText;
      TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
      if (snackbarText == null) {
        break missingId;
      }
      id = ResourceIds2.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      return new SnackbarBinding((LinearLayout) rootView, snackbarText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
