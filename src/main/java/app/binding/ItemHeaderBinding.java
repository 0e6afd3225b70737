/*
 * Holds typed references to the nine required child views of an item header layout whose root is a
 * ConstraintLayout. bind looks up each view by id and returns an instance only when all nine are
 * found. Otherwise it throws with the resource name of the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView secondIconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView titleView;

  /**
   * Arguments are positional and several share a type. textOne, textThree and textTwo must keep
   * this order at the call in bind; swapping two compiles but wires the wrong views.
   */
  private ItemHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull Group group, @NonNull ImageView iconView, @NonNull ImageView secondIconView,
      @NonNull TextView subtitleView, @NonNull TextView textOne, @NonNull TextView textThree,
      @NonNull TextView textTwo, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.group = group;
    this.iconView = iconView;
    this.secondIconView = secondIconView;
    this.subtitleView = subtitleView;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view.
    // For example, a missing subtitle breaks after the icon and title were found and reports
    // itemHeaderSubtitle.
    missingId: {
      id = ResourceIds2.itemHeaderIcon;
      // findChildViewById searches below the root's children, never the root itself, and returns
      // null when nothing matches.
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderGroup;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderSecondIcon;
      ImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondIconView == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderTextOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderTextTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ResourceIds2.itemHeaderTextThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type fails with
      // ClassCastException after every lookup succeeded.
      return new ItemHeaderBinding((ConstraintLayout) rootView, container, group, iconView,
          secondIconView, subtitleView, textOne, textThree, textTwo, titleView);
    }
    // Reached only by a break; getResourceName turns the stored id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
