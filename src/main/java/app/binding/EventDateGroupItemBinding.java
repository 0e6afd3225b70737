/*
 * Wraps an event date group item layout, whose root is a LinearLayout, and exposes its two
 * TextViews as fields. Callers can inflate the layout through either inflate overload or pass an
 * existing view to bind. Both paths end in bind, which looks up each required child and fails at
 * once when one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the event date group item layout: the views its users read.
 */
public final class EventDateGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;
  @NonNull
  public final TextView title;

  private EventDateGroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDateGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDateGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view here; parent only supplies layout params, and addView
    // does the attaching afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.eventDateGroupItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDateGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it still holds the id of the first missing view
    // and names it in the error; a missing date is reported even if title is also missing.
    missingId: {
      id = ResourceIds2.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      id = ResourceIds2.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new EventDateGroupItemBinding((LinearLayout) rootView, date, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
