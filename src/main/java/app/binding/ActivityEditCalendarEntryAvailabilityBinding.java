/*
 * Binds the availability editing layout, a LinearLayout that holds a Compose header, a ViewPager2
 * and a Compose footer. bind checks the three children in that order and throws if one is absent.
 * inflate only builds the tree, and may add it to a parent, before calling bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the activity edit calendar entry availability layout: the views its users read.
 */
public final class ActivityEditCalendarEntryAvailabilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container is the root view itself, so it and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ComposeView header;
  @NonNull
  public final ViewPager2 viewPager;
  @NonNull
  public final ComposeView footer;

  private ActivityEditCalendarEntryAvailabilityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ComposeView header, @NonNull ViewPager2 viewPager, @NonNull ComposeView footer) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.viewPager = viewPager;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCalendarEntryAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached view that takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCalendarEntryAvailabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout to inflate comes from ResourceIdsPrimary, while bind looks up the child ids in
    // ResourceIds2.
    View root = inflater.inflate(ResourceIdsPrimary.activityEditCalendarEntryAvailability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCalendarEntryAvailabilityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup: ViewBindings.findChildViewById searches only the root's
      // children, so the container is taken by casting the root, which must be a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;
      id = ResourceIds2.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = ResourceIds2.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = ResourceIds2.footer;
      ComposeView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      return new ActivityEditCalendarEntryAvailabilityBinding((LinearLayout) rootView, container, header, viewPager, footer);
    }
    // Reached only by a break, with id set to the child that was not found; getResourceName turns
    // that id into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
