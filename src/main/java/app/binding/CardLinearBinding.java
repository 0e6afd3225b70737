/*
 * Binds a CardView-rooted layout to its LinearLayout, ImageView and TextView children. bind finds
 * each one by id in order and throws NullPointerException naming the first missing one, so a
 * returned binding always has all three.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class CardLinearBinding implements ViewBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private CardLinearBinding(@NonNull CardView rootView, @NonNull LinearLayout linear,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.linear = linear;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here, so the caller must supply a view already inflated from the matching
   * layout. Lookup order is linear, image, text: if the linear layout is present but the image is
   * missing, id holds resIdCardImage and that name appears in the message.
   */
  @NonNull
  public static CardLinearBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds2.resIdCardLinear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = ResourceIds2.resIdCardImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds2.resIdCardText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException.
      return new CardLinearBinding((CardView) rootView, linear, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
