/*
 * Binds an exhibitor group card: its title, a more button and eight item slots, each slot wrapped
 * in its own ExhibitorGroupItemBinding. The inflate overloads create the layout and call bind.
 * bind finds each slot's view in the card and delegates to ExhibitorGroupItemBinding.bind, so the
 * logo each item layout requires is checked as part of binding the group. The card field and the
 * root are the same CardView, reached by a cast rather than a lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the exhibitor group layout: the views its users read.
 */
public final class ExhibitorGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, exposed as a public field as well as through getRoot.
   */
  @NonNull
  public final CardView card;
  @NonNull
  public final TextView title;
  @NonNull
  public final Button moreButton;
  /**
   * item1 through item8 are fixed slots; the layout must declare all eight, or bind fails.
   */
  @NonNull
  public final ExhibitorGroupItemBinding item1;
  @NonNull
  public final ExhibitorGroupItemBinding item2;
  @NonNull
  public final ExhibitorGroupItemBinding item3;
  @NonNull
  public final ExhibitorGroupItemBinding item4;
  @NonNull
  public final ExhibitorGroupItemBinding item5;
  @NonNull
  public final ExhibitorGroupItemBinding item6;
  @NonNull
  public final ExhibitorGroupItemBinding item7;
  @NonNull
  public final ExhibitorGroupItemBinding item8;

  private ExhibitorGroupBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull TextView title, @NonNull Button moreButton, @NonNull ExhibitorGroupItemBinding item1, @NonNull ExhibitorGroupItemBinding item2, @NonNull ExhibitorGroupItemBinding item3, @NonNull ExhibitorGroupItemBinding item4, @NonNull ExhibitorGroupItemBinding item5, @NonNull ExhibitorGroupItemBinding item6, @NonNull ExhibitorGroupItemBinding item7, @NonNull ExhibitorGroupItemBinding item8) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.moreButton = moreButton;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.item7 = item7;
    this.item8 = item8;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExhibitorGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExhibitorGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, with parent used for layout params, then added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.exhibitorGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by a cast, not a lookup, because findChildViewById searches only below
      // the root; a root that is not a CardView throws ClassCastException before any lookup.
      CardView card = (CardView) rootView;
      id = ResourceIds2.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ResourceIds2.moreButton;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }
      id = ResourceIds2.item1;
      View item1View = ViewBindings.findChildViewById(rootView, id);
      if (item1View == null) {
        break missingId;
      }
      // A missing logo inside item1 makes this nested bind throw with the logo id rather than
      // item1's, so the error names the inner view.
      ExhibitorGroupItemBinding item1 = ExhibitorGroupItemBinding.bind(item1View);
      id = ResourceIds2.item2;
      View item2View = ViewBindings.findChildViewById(rootView, id);
      if (item2View == null) {
        break missingId;
      }
      ExhibitorGroupItemBinding item2 = ExhibitorGroupItemBinding.bind(item2View);
      id = ResourceIds2.item3;
      View item3View = ViewBindings.findChildViewById(rootView, id);
      if (item3View == null) {
        break missingId;
      }
      ExhibitorGroupItemBinding item3 = ExhibitorGroupItemBinding.bind(item3View);
      id = ResourceIds2.item4;
      View item4View = ViewBindings.findChildViewById(rootView, id);
      if (item4View == null) {
        break missingId;
      }
      ExhibitorGroupItemBinding item4 = ExhibitorGroupItemBinding.bind(item4View);
      id = ResourceIds2.item5;
      View item5View = ViewBindings.findChildViewById(rootView, id);
      if (item5View == null) {
        break missingId;
      }
      ExhibitorGroupItemBinding item5 = ExhibitorGroupItemBinding.bind(item5View);
      id = ResourceIds2.item6;
      View item6View = ViewBindings.findChildViewById(rootView, id);
      if (item6View == null) {
        break missingId;
      }
      ExhibitorGroupItemBinding item6 = ExhibitorGroupItemBinding.bind(item6View);
      id = ResourceIds2.item7;
      View item7View = ViewBindings.findChildViewById(rootView, id);
      if (item7View == null) {
        break missingId;
      }
      ExhibitorGroupItemBinding item7 = ExhibitorGroupItemBinding.bind(item7View);
      id = ResourceIds2.item8;
      View item8View = ViewBindings.findChildViewById(rootView, id);
      if (item8View == null) {
        break missingId;
      }
      // Slots are bound in order from item1 to item8, so a failure in a later slot happens after
      // the earlier nested bindings were already built; those are then discarded.
      ExhibitorGroupItemBinding item8 = ExhibitorGroupItemBinding.bind(item8View);
      // rootView and card are passed as the same object.
      return new ExhibitorGroupBinding((CardView) rootView, card, title, moreButton, item1, item2, item3, item4, item5, item6, item7, item8);
    }
    // getResourceName resolves the id of the first missing view; for example, a layout lacking
    // moreButton reports that name even if item slots are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
