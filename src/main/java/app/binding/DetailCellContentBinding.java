/*
 * Binds the content part of a detail cell: a ConstraintLayout root, title and subtitle texts, and
 * a BadgesLayout container. It works standalone through inflate, or nested through
 * DetailCellBinding, which calls bind on the view it finds. The root is also exposed as clickArea,
 * and bind checks the three children in order.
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
import de.elmenex.messeapp.core.view.BadgesLayout;

/**
 * Binding for the detail cell content layout: the views its users read.
 */
public final class DetailCellContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clickArea and getRoot() return the same ConstraintLayout instance.
   */
  @NonNull
  public final ConstraintLayout clickArea;
  @NonNull
  public final TextView detailcellTitle;
  @NonNull
  public final TextView detailcellSubtitle;
  @NonNull
  public final BadgesLayout container;

  private DetailCellContentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clickArea, @NonNull TextView detailcellTitle, @NonNull TextView detailcellSubtitle, @NonNull BadgesLayout container) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.detailcellTitle = detailcellTitle;
    this.detailcellSubtitle = detailcellSubtitle;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCellContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCellContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.detailCellContent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCellContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clickArea comes from casting the root rather than from a lookup, because findChildViewById
      // only searches below the root. A root of another type throws ClassCastException before any
      // lookup runs.
      ConstraintLayout clickArea = (ConstraintLayout) rootView;
      id = ResourceIds2.detailcellTitle;
      TextView detailcellTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailcellTitle == null) {
        break missingId;
      }
      id = ResourceIds2.detailcellSubtitle;
      TextView detailcellSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (detailcellSubtitle == null) {
        break missingId;
      }
      // The container is typed BadgesLayout. A view with this ID of any other class raises
      // ClassCastException at assignment instead of the missing-ID error.
      id = ResourceIds2.container;
      BadgesLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      return new DetailCellContentBinding((ConstraintLayout) rootView, clickArea, detailcellTitle, detailcellSubtitle, container);
    }
    // id holds whichever of the title, subtitle or container IDs failed first, so the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
