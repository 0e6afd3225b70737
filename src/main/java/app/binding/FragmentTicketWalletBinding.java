/*
 * Holds typed references to the ticket wallet layout's ConstraintLayout root and three required
 * children: a list container, a bottom bar and a dismiss button. A caller either inflates the
 * layout, which always ends in bind, or hands an existing root to bind. bind looks up each child
 * by id and builds the object only when all three are found, so every field is set once a binding
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment ticket wallet layout: the views its users read.
 */
public final class FragmentTicketWalletBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ticket_list_container;
  @NonNull
  public final LinearLayout bottomView;
  @NonNull
  public final Button dismissButton;

  private FragmentTicketWalletBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout ticket_list_container, @NonNull LinearLayout bottomView, @NonNull Button dismissButton) {
    this.rootView = rootView;
    this.ticket_list_container = ticket_list_container;
    this.bottomView = bottomView;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent but not attached, so the root's layout params come from
   * parent while attaching stays under the explicit addView. With attachToParent true, parent must
   * be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentTicketWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.fragmentTicketWallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketWalletBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the most recent lookup. A null result breaks out of the block, and
    // the exception then names that view. For example, when bottomView is absent, id equals
    // ResourceIds2.bottomView and dismissButton is never searched.
    missingId: {
      id = ResourceIds2.ticket_list_container;
      FrameLayout ticket_list_container = ViewBindings.findChildViewById(rootView, id);
      if (ticket_list_container == null) {
        break missingId;
      }
      id = ResourceIds2.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      id = ResourceIds2.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }
      // The root is cast only after all three lookups succeed, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentTicketWalletBinding((ConstraintLayout) rootView, ticket_list_container, bottomView, dismissButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
