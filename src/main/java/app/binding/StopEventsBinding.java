/*
 * Binds the stop events fragment layout: a ConstraintLayout root with a departure time text and a
 * FrameLayout that holds the stop events list. The three-argument inflate builds the tree under
 * the optional parent and hands it to bind. bind resolves departureTime first, then the container,
 * and fails on the first one missing with a NullPointerException naming it, so a returned binding
 * holds both views.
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
 * Binding for the fragment stopevents layout: the views its users read.
 */
public final class StopEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView departureTime;
  @NonNull
  public final FrameLayout stopEventsListContainer;

  private StopEventsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView departureTime, @NonNull FrameLayout stopEventsListContainer) {
    this.rootView = rootView;
    this.departureTime = departureTime;
    this.stopEventsListContainer = stopEventsListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopEventsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than the parent;
    // with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentStopevents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopEventsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.departureTime;
      // Searches the root's descendants, not the root itself, and yields null when no view carries
      // the ID.
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }
      id = ResourceIds2.stopEventsListContainer;
      FrameLayout stopEventsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopEventsListContainer == null) {
        break missingId;
      }
      return new StopEventsBinding((ConstraintLayout) rootView, departureTime, stopEventsListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
