/*
 * Binds the ticket item layout, whose MaterialCardView root is itself exposed as ticketCard
 * alongside the card's texts, buttons and two ConstraintLayout groups. inflate builds the tree
 * from the layout resource and passes it to bind, which checks twelve child IDs in a fixed order
 * and constructs the binding only when every one is found. The first missing child ends the search
 * and is reported as a NullPointerException with its resource name, so a returned binding holds a
 * found view in each of the twelve looked-up fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the item ticket layout: the views its users read.
 */
public final class TicketItemBinding implements ViewBinding {
  /**
   * Same object as ticketCard; both come from the root passed to bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView ticketCard;
  @NonNull
  public final View ticketStatusColor;
  @NonNull
  public final TextView ticketName;
  @NonNull
  public final TextView ticketSubtitle;
  @NonNull
  public final TextView ticketLabel;
  @NonNull
  public final TextView ticketAccessibility;
  /**
   * A ConstraintLayout helper that applies its visibility to the views it references; which views
   * those are is set in the layout.
   */
  @NonNull
  public final Group groupLarge;
  @NonNull
  public final Button btnTicketshop;
  @NonNull
  public final Button btnVoucher;
  @NonNull
  public final Group groupCompact;
  @NonNull
  public final TextView textTicketshop;
  @NonNull
  public final TextView textOr;
  @NonNull
  public final TextView textVoucher;

  private TicketItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView ticketCard, @NonNull View ticketStatusColor, @NonNull TextView ticketName, @NonNull TextView ticketSubtitle, @NonNull TextView ticketLabel, @NonNull TextView ticketAccessibility, @NonNull Group groupLarge, @NonNull Button btnTicketshop, @NonNull Button btnVoucher, @NonNull Group groupCompact, @NonNull TextView textTicketshop, @NonNull TextView textOr, @NonNull TextView textVoucher) {
    this.rootView = rootView;
    this.ticketCard = ticketCard;
    this.ticketStatusColor = ticketStatusColor;
    this.ticketName = ticketName;
    this.ticketSubtitle = ticketSubtitle;
    this.ticketLabel = ticketLabel;
    this.ticketAccessibility = ticketAccessibility;
    this.groupLarge = groupLarge;
    this.btnTicketshop = btnTicketshop;
    this.btnVoucher = btnVoucher;
    this.groupCompact = groupCompact;
    this.textTicketshop = textTicketshop;
    this.textOr = textOr;
    this.textVoucher = textVoucher;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToRoot false and added by hand, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.itemTicket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, and findChildViewById searches only below the root, so it is
      // taken by cast instead of lookup; a root of another type throws ClassCastException here,
      // before any child is checked.
      MaterialCardView ticketCard = (MaterialCardView) rootView;
      id = ResourceIds2.ticketStatusColor;
      View ticketStatusColor = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusColor == null) {
        break missingId;
      }
      id = ResourceIds2.ticketName;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }
      id = ResourceIds2.ticketSubtitle;
      TextView ticketSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubtitle == null) {
        break missingId;
      }
      id = ResourceIds2.ticketLabel;
      TextView ticketLabel = ViewBindings.findChildViewById(rootView, id);
      if (ticketLabel == null) {
        break missingId;
      }
      id = ResourceIds2.ticketAccessibility;
      TextView ticketAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (ticketAccessibility == null) {
        break missingId;
      }
      id = ResourceIds2.groupLarge;
      // Groups are Views in the hierarchy with their own IDs, so they are found like any other
      // child.
      Group groupLarge = ViewBindings.findChildViewById(rootView, id);
      if (groupLarge == null) {
        break missingId;
      }
      id = ResourceIds2.btnTicketshop;
      Button btnTicketshop = ViewBindings.findChildViewById(rootView, id);
      if (btnTicketshop == null) {
        break missingId;
      }
      id = ResourceIds2.btnVoucher;
      Button btnVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnVoucher == null) {
        break missingId;
      }
      id = ResourceIds2.groupCompact;
      Group groupCompact = ViewBindings.findChildViewById(rootView, id);
      if (groupCompact == null) {
        break missingId;
      }
      id = ResourceIds2.textTicketshop;
      // The large pair are Buttons while the compact ticket shop, or and voucher labels are
      // TextViews; a child whose type differs from the declared one fails with ClassCastException.
      TextView textTicketshop = ViewBindings.findChildViewById(rootView, id);
      if (textTicketshop == null) {
        break missingId;
      }
      id = ResourceIds2.textOr;
      TextView textOr = ViewBindings.findChildViewById(rootView, id);
      if (textOr == null) {
        break missingId;
      }
      id = ResourceIds2.textVoucher;
      TextView textVoucher = ViewBindings.findChildViewById(rootView, id);
      if (textVoucher == null) {
        break missingId;
      }
      return new TicketItemBinding((MaterialCardView) rootView, ticketCard, ticketStatusColor, ticketName, ticketSubtitle, ticketLabel, ticketAccessibility, groupLarge, btnTicketshop, btnVoucher, groupCompact, textTicketshop, textOr, textVoucher);
    }
    // Runs only after a break; id then names the first lookup that returned null, for example
    // groupLarge when the five lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
