/*
 * Binds a counted item layout: a ConstraintLayout root with a FrameLayout container, an image and
 * title, subtitle and description texts. The inflate overloads create the view and delegate to
 * bind. bind resolves the five children by ID, fails on the first one absent, and otherwise builds
 * an immutable holder of them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the counted item layout: the views its users read.
 */
public final class CountedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container comes first among the fields and constructor parameters but is looked up last in
   * bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textDescription;

  private CountedItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView image, @NonNull TextView textTitle, @NonNull TextView textSubtitle,
      @NonNull TextView textDescription) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params; addView below attaches the view solely when
    // requested.
    View root = inflater.inflate(ResourceIdsPrimary.countedItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountedItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, title, subtitle, description, then container. For example, if both
    // image and container are absent, the message names image, because the break happens at the
    // first failed check.
    missingId: {
      id = ResourceIds2.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = ResourceIds2.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ResourceIds2.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }
      id = ResourceIds2.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }
      // Because this check comes last, a missing container is reported only when the four other
      // children were found.
      id = ResourceIds2.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // Arguments follow field order, not lookup order, with container right after the root.
      // Reordering either list must keep them paired correctly, since several parameters share the
      // TextView type.
      return new CountedItemBinding((ConstraintLayout) rootView, container, image, textTitle,
          textSubtitle, textDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
