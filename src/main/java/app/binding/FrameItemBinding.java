/*
 * Binds the frame item layout: a FrameLayout root holding a container, a background view, an
 * image, a logo, a title and a subtitle. Both inflate overloads finish in bind, which resolves the
 * six children in a fixed order and builds the binding only when every one is present. Because the
 * constructor is private, a binding with a missing view cannot exist.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the frame item layout: the views its users read.
 */
public final class FrameItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * container has the same id as ImageBackgroundBinding's container, and background and image also
   * share ids with that class, so the two layouts expose matching names for these views.
   */
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final View background;
  @NonNull
  public final ImageView image;
  @NonNull
  public final ImageView logo;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView subtitle;

  private FrameItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull View background,
      @NonNull ImageView image, @NonNull ImageView logo, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.background = background;
    this.image = image;
    this.logo = logo;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is created without layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FrameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached during inflation; the addView below is the only way it joins
    // parent.
    View root = inflater.inflate(ResourceIdsPrimary.frameItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, background, image, logo, title, subtitle, and the first null ends the
    // search. For example, if both logo and title are missing, id still equals ResourceIds2.logo,
    // and the exception names only the logo. The id resolves through getResourceName to a
    // package:type/entry string.
    missingId: {
      id = ResourceIds2.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = ResourceIds2.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }
      id = ResourceIds2.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = ResourceIds2.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = ResourceIds2.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ResourceIds2.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      // The cast of the root runs after all lookups succeed and throws ClassCastException for a
      // root that is not a FrameLayout.
      return new FrameItemBinding((FrameLayout) rootView, container, background, image, logo, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
