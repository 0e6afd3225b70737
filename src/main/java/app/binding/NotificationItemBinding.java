/*
 * Holds typed references to a card item's views without inflating anything: callers pass an
 * already inflated root to bind, which looks up thirteen children beneath it in a fixed order,
 * treats the root itself as the container, and keeps every reference in final fields. The first
 * group of lookups shares one labelled block and one error path; the later lookups each throw
 * their own NullPointerException. Any missing view stops bind before an instance exists, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import com.google.android.material.card.MaterialCardView;
import de.elmenex.messeapp.core.view.IconView;
import android.widget.FrameLayout;

/**
 * Typed references to a card item's views; bind needs every listed id present under the root.
 */
public final class NotificationItemBinding implements ViewBinding {
  /**
   * Same object as container once bind returns, since both come from casting the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialCardView maincard;

  @NonNull
  public final ImageView image;

  /**
   * The view found under its id must be an IconView, or the implicit cast of the generic lookup
   * throws ClassCastException in bind; imgRoundLogo follows the same rule.
   */
  @NonNull
  public final IconView badge;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView imgBubble;

  @NonNull
  public final FrameLayout containerSquareLogo;

  @NonNull
  public final IconView imgRoundLogo;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * Takes every view already resolved and only stores them; all checks happen in bind, its only
   * caller.
   */
  private NotificationItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout container, @NonNull MaterialCardView maincard,
      @NonNull ImageView image, @NonNull IconView badge, @NonNull ImageView flag,
      @NonNull TextView title, @NonNull TextView subtitle,
    @NonNull TextView titleText,
    @NonNull TextView subtitleText,
    @NonNull ImageView imgBubble,
    @NonNull FrameLayout containerSquareLogo,
    @NonNull IconView imgRoundLogo,
    @NonNull ImageView badgeIcon) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.container = container;
    this.maincard = maincard;
    this.image = image;
    this.badge = badge;
    this.flag = flag;
    this.title = title;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imgBubble = imgBubble;
    this.containerSquareLogo = containerSquareLogo;
    this.imgRoundLogo = imgRoundLogo;
    this.badgeIcon = badgeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No inflate overloads exist here, so bind is the only way to get an instance, and the root
   * passed must be a ConstraintLayout that already contains every child looked up below.
   */
  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each id is stored before its lookup so a break reports exactly the child that failed.
    missingId: {
      id = ResourceIds2.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // container is the root itself, not a child; it has no id lookup and is the same object
      // getRoot returns. A root that is not a ConstraintLayout throws ClassCastException here,
      // before the maincard lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.maincard;
      MaterialCardView maincard = ViewBindings.findChildViewById(rootView, id);
      if (maincard == null) {
        break missingId;
      }

      // The image field is found under the cardImage id, so an error message for it names
      // cardImage rather than image.
      id = ResourceIds2.cardImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds2.badgeIcon;
      IconView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ResourceIds2.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // title and subtitle use the same ids that BadgeItemBinding binds, so this layout must
      // define both for bind to succeed.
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

      // From here on each lookup passes its id straight in and throws on its own instead of
      // breaking, so id keeps the subtitle id and the shared throw after the block is reached only
      // from the lookups above.
      TextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds2.titleText);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.titleText)));
      }
      TextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds2.subtitleText);
      if (subtitleText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.subtitleText)));
      }
      ImageView imgBubble = ViewBindings.findChildViewById(rootView, ResourceIds2.imgBubble);
      if (imgBubble == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.imgBubble)));
      }
      // Needs a FrameLayout under this id; another view type throws ClassCastException at this
      // assignment.
      FrameLayout containerSquareLogo = ViewBindings.findChildViewById(rootView, ResourceIds2.containerSquareLogo);
      if (containerSquareLogo == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.containerSquareLogo)));
      }
      IconView imgRoundLogo = ViewBindings.findChildViewById(rootView, ResourceIds2.imgRoundLogo);
      if (imgRoundLogo == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.imgRoundLogo)));
      }
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, ResourceIds2.badge);
      if (badgeIcon == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.badgeIcon)));
      }
      // The root is passed twice, as rootView and as container, so getRoot() and container refer
      // to one view.
      return new NotificationItemBinding((ConstraintLayout) rootView, barrier, container, maincard, image,
          badge, flag, title, subtitle, titleText, subtitleText, imgBubble, containerSquareLogo, imgRoundLogo, badgeIcon);
    }
    // Reached only through a break; getResourceName turns the stored id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
