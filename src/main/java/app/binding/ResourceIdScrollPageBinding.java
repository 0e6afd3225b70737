/*
 * Binds a ConstraintLayout-rooted scrolling page to a FrameLayout, two ImageViews, a LinearLayout,
 * a ScrollView and two TextViews. It uses the same child ids as PageLayoutBinding plus
 * resIdPageLinear, but inflates a different layout resource. inflate builds and optionally
 * attaches the tree, then bind finds every child by id. bind either returns a complete binding or
 * throws NullPointerException with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ResourceIdScrollPageBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private ResourceIdScrollPageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond, @NonNull LinearLayout linear,
      @NonNull ScrollView scroll, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.frame = frame;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.linear = linear;
    this.scroll = scroll;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater so the parent only provides layout parameters, then adds the root
   * with addView when attachToParent is true. That path needs a non-null parent.
   */
  @NonNull
  public static ResourceIdScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.resourceIdScrollPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are found in the order frame, title, linear, imageFirst, imageSecond, scroll, text.
   * Example: if the frame and title exist but resIdPageLinear does not, id holds resIdPageLinear
   * when the block breaks, so that name is in the message even if later views are missing too.
   */
  @NonNull
  public static ResourceIdScrollPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds2.resIdFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds2.resIdTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds2.resIdPageLinear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = ResourceIds2.resIdImageFirst;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds2.resIdImageSecond;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds2.resIdScroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = ResourceIds2.resIdText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // succeeded.
      return new ResourceIdScrollPageBinding((ConstraintLayout) rootView, frame, imageFirst, imageSecond,
          linear, scroll, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
