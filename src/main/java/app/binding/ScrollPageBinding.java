/*
 * Binds a scrolling page rooted in a ConstraintLayout: heading and subtitle text, two images, a
 * scroll view, a title text, two buttons, body text and a linear layout. inflate builds the layout
 * from a resource and calls bind, which finds the children under the root in a fixed order and
 * throws a NullPointerException naming the first missing id. The constructor receives some views
 * twice, so several public fields point to the same view objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import android.widget.Button;
import android.widget.LinearLayout;

public final class ScrollPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind fills it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button titleText;

  @NonNull
  public final Button subtitleText;

  @NonNull
  public final TextView bodyText;

  /**
   * Filled with the same view as textView, which comes from the title id.
   */
  @NonNull
  public final TextView title;

  /**
   * Filled with the same view as imageView6, which comes from the second page image id.
   */
  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final LinearLayout linear;

  private ScrollPageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull TextView heading, @NonNull TextView subtitle, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull ScrollView scroll, @NonNull TextView textView,
    @NonNull Button titleText,
    @NonNull Button subtitleText,
    @NonNull TextView bodyText,
    @NonNull TextView title,
    @NonNull ImageView imageSecond,
    @NonNull LinearLayout linear) {
    this.rootView = rootView;
    this.container = container;
    this.heading = heading;
    this.subtitle = subtitle;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.scroll = scroll;
    this.textView = textView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.title = title;
    this.imageSecond = imageSecond;
    this.linear = linear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's own root is returned and bound; when
    // attachToParent is true it is added to parent before bind runs.
    View root = inflater.inflate(ResourceIdsPrimary.scrollPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup in this group assigns id first, so a break out of the block carries the missing
    // view's id to the message after it.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails at once with a
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = ResourceIds2.scrollSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds2.pageImage;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = ResourceIds2.pageImage2;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = ResourceIds2.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Looked up by the title id, which is not the titleText id used for the Button below.
      id = ResourceIds2.title;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // From here on the checks throw directly with their own constant instead of breaking out
      // with id.
      Button titleText = ViewBindings.findChildViewById(rootView, ResourceIds2.titleText);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.titleText)));
      }
      Button subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds2.subtitleText);
      if (subtitleText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.subtitleText)));
      }
      TextView bodyText = ViewBindings.findChildViewById(rootView, ResourceIds2.bodyText);
      if (bodyText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.bodyText)));
      }
      LinearLayout linear = ViewBindings.findChildViewById(rootView, ResourceIds2.linear);
      if (linear == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.linear)));
      }
      // The arguments line up with the constructor parameters; textView is passed for both
      // textView and title, and imageView6 for both imageView6 and imageSecond.
      return new ScrollPageBinding((ConstraintLayout) rootView, container, heading, subtitle,
          imageView5, imageView6, scroll, textView, titleText, subtitleText, bodyText, textView, imageView6, linear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
