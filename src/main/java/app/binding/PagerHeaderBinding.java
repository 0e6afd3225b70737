/*
 * Wraps the pager header layout, whose ConstraintLayout root is exposed twice, through getRoot and
 * as layout, next to a header title text. inflate loads the layout and calls bind, which casts the
 * root and finds the title beneath it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the pager header layout: the views its users read.
 */
public final class PagerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;
  @NonNull
  public final TextView headerTitle;

  private PagerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the header root rather than parent since attachToRoot is false; it is added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(ResourceIdsPrimary.pagerHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the title lookup, so a root of the wrong type throws
      // ClassCastException before a missing title could be reported; layout and rootView end up as
      // one object.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      id = ResourceIds2.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      return new PagerHeaderBinding((ConstraintLayout) rootView, layout, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
