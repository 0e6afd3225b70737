/*
 * Holds direct references to the views of a card layout so callers can reach them without repeated
 * lookups. The static bind method takes an already-inflated CardView and looks up every required
 * child by resource id in a fixed order. It then passes the results to the private constructor.
 * The first child not found ends binding with a NullPointerException naming that id's resource
 * name. No inflate method is declared, so the caller inflates the layout elsewhere and then calls
 * bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Instances come only from bind, since the constructor is private; every public field is final and
 * set once, so a binding stays tied to the view tree it was built from.
 */
public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final CardView footerCard;

  /**
   * Not a separate child: bind stores the root itself here, so cardView and getRoot() are always
   * the same object.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView cardAddParticipants;

  @NonNull
  public final Button btnCheckAvailability;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final LinearLayout container;

  /**
   * Stores references only; no lookup or check happens here, so the non-null guarantee rests
   * entirely on bind.
   */
  private CardItemBinding(@NonNull CardView rootView, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout bodyLayout, @NonNull CardView footerCard, @NonNull CardView cardView,
      @NonNull Space spacer, @NonNull LinearLayout footerLayout, @NonNull TextView subtitleText,
      @NonNull TextView titleText,
    @NonNull CardView cardAddParticipants,
    @NonNull Button btnCheckAvailability,
    @NonNull ImageView image,
    @NonNull TextView textTitle,
    @NonNull TextView textDescription,
    @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerCard = footerCard;
    this.cardView = cardView;
    this.spacer = spacer;
    this.footerLayout = footerLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.cardAddParticipants = cardAddParticipants;
    this.btnCheckAvailability = btnCheckAvailability;
    this.image = image;
    this.textTitle = textTitle;
    this.textDescription = textDescription;
    this.container = container;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in declaration order and stops at the first one missing, so a layout
   * lacking several views reports only the earliest. The cast of rootView to CardView happens
   * after the footer card lookup, so a root of another type still reports a missing header, body
   * or footer card first, and otherwise fails with ClassCastException.
   */
  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each of the first six child lookups records its id before searching, so breaking out of this
    // block lets the code after it name exactly the view that was not found.
    missingId: {
      id = ResourceIds2.cardHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.cardBody;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ResourceIds2.cardFooterCard;
      CardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      CardView cardView = (CardView) rootView;

      id = ResourceIds2.cardSpacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ResourceIds2.cardFooter;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.cardSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.cardTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // From here each missing view throws directly with its own id instead of breaking out, so id
      // is no longer updated; the message text matches the break path.
      CardView cardAddParticipants = ViewBindings.findChildViewById(rootView, ResourceIds2.cardAddParticipants);
      if (cardAddParticipants == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.cardAddParticipants)));
      }
      Button btnCheckAvailability = ViewBindings.findChildViewById(rootView, ResourceIds2.btnCheckAvailability);
      if (btnCheckAvailability == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnCheckAvailability)));
      }
      ImageView image = ViewBindings.findChildViewById(rootView, ResourceIds2.image);
      if (image == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.image)));
      }
      TextView textTitle = ViewBindings.findChildViewById(rootView, ResourceIds2.textTitle);
      if (textTitle == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textTitle)));
      }
      TextView textDescription = ViewBindings.findChildViewById(rootView, ResourceIds2.textDescription);
      if (textDescription == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textDescription)));
      }
      LinearLayout container = ViewBindings.findChildViewById(rootView, ResourceIds2.container);
      if (container == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.container)));
      }
      // cardView appears twice because the root fills both the value returned by getRoot and the
      // public cardView field.
      return new CardItemBinding(cardView, headerLayout, bodyLayout, footerCard, cardView,
          spacer, footerLayout, subtitleText, titleText, cardAddParticipants, btnCheckAvailability, image, textTitle, textDescription, container);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
