/*
 * Binds a ConstraintLayout-rooted layout to one LinearLayout and one ImageView child. bind looks
 * up both by id and throws NullPointerException naming the first missing id. It has no inflate, so
 * the caller passes an already inflated view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class LinearImageBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linear;

  private LinearImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout linear) {
    this.rootView = rootView;
    this.image = image;
    this.linear = linear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The linear layout is looked up before the image, so if both are missing the message names
   * resIdImageLinear. The root is cast to ConstraintLayout only at the end.
   */
  @NonNull
  public static LinearImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds2.resIdImageLinear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = ResourceIds2.resIdImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new LinearImageBinding((ConstraintLayout) rootView, image, linear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
