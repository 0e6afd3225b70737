/*
 * Binds the ticket list empty layout. It holds a ConstraintLayout root with two Groups (empty and
 * error), an empty title with two buttons, and an error title. A ConstraintLayout Group applies
 * its visibility to the views it references, so callers can switch between states by toggling the
 * groups; the binding itself sets no visibility. bind resolves six IDs in order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the ticket list empty layout: the views its users read.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group draws nothing itself; it references other views by ID within the same
   * ConstraintLayout.
   */
  @NonNull
  public final Group groupEmpty;
  @NonNull
  public final TextView emptyTitle;
  @NonNull
  public final Button btnTicketshop;
  @NonNull
  public final Button btnVoucher;
  @NonNull
  public final Group groupError;
  @NonNull
  public final TextView errorTitle;

  private EmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupEmpty, @NonNull TextView emptyTitle, @NonNull Button btnTicketshop, @NonNull Button btnVoucher, @NonNull Group groupError, @NonNull TextView errorTitle) {
    this.rootView = rootView;
    this.groupEmpty = groupEmpty;
    this.emptyTitle = emptyTitle;
    this.btnTicketshop = btnTicketshop;
    this.btnVoucher = btnVoucher;
    this.groupError = groupError;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the view when the flag is
    // true.
    View root = inflater.inflate(ResourceIdsPrimary.ticketListEmpty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order: groupEmpty, emptyTitle, both buttons, groupError, then
    // errorTitle. If groupError is missing but the earlier views exist, the message names
    // groupError and errorTitle is never checked.
    missingId: {
      id = ResourceIds2.groupEmpty;
      Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupEmpty == null) {
        break missingId;
      }
      id = ResourceIds2.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }
      id = ResourceIds2.btnTicketshop;
      // The generic lookup casts to Button. A view with this ID of another class throws
      // ClassCastException here.
      Button btnTicketshop = ViewBindings.findChildViewById(rootView, id);
      if (btnTicketshop == null) {
        break missingId;
      }
      id = ResourceIds2.btnVoucher;
      Button btnVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnVoucher == null) {
        break missingId;
      }
      id = ResourceIds2.groupError;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }
      id = ResourceIds2.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }
      // Reached only when all six lookups succeeded; the root must be a ConstraintLayout for the
      // cast.
      return new EmptyStateBinding((ConstraintLayout) rootView, groupEmpty, emptyTitle, btnTicketshop, btnVoucher, groupError, errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
