/*
 * Wraps the inflated action bar layout: inflate creates the view tree and hands it to bind, which
 * looks up the title text and the progress bar by id and stores them with the root. A layout that
 * lacks either view makes bind throw instead of returning a binding with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the action bar layout: the views its users read.
 */
public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionBarTitle;
  @NonNull
  public final ProgressBar progressOverlay;

  /**
   * Called only from bind, after both child views have been found, so none of the fields is ever
   * null.
   */
  private ActionBarBinding(@NonNull FrameLayout rootView, @NonNull TextView actionBarTitle, @NonNull ProgressBar progressOverlay) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.progressOverlay = progressOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, while the parent still supplies layout params; the root is then added by hand below.
    View root = inflater.inflate(ResourceIdsPrimary.actionBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id still holds the id that found nothing and the
    // message below names that view.
    missingId: {
      id = ResourceIds2.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }
      id = ResourceIds2.progressOverlay;
      ProgressBar progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }
      return new ActionBarBinding((FrameLayout) rootView, actionBarTitle, progressOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
