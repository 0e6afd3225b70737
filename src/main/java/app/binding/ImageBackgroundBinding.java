/*
 * Binds the image background layout, a FrameLayout root with a container, a background view and an
 * image. It uses the same ids as the first three views FrameItemBinding reads, without the logo
 * and texts. Inflation always goes through bind, which requires all three children before the
 * private constructor runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the image background layout: the views its users read.
 */
public final class ImageBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;
  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View background;
  @NonNull
  public final ImageView image;

  private ImageBackgroundBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull View background, @NonNull ImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.background = background;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static ImageBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params. The
    // explicit addView then attaches it, and it needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.imageBackground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, background, image. If container is present but background is absent,
    // id equals ResourceIds2.background when the block is left, and image is not searched.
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
      // The root cast comes last and throws ClassCastException unless the root is a FrameLayout.
      return new ImageBackgroundBinding((FrameLayout) rootView, container, background, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
