/*
 * Binds an event date group card with a title, a more button and three item rows. Each row is
 * bound as its own EventDateGroupItemBinding. The CardView root is exposed both by getRoot and as
 * card. bind interleaves lookups with nested binds, so each item view is found and bound before
 * the next ID is checked.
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
 * Binding for the event date group layout: the views its users read.
 */
public final class EventDateGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;
  @NonNull
  public final TextView title;
  @NonNull
  public final Button moreButton;
  /**
   * item1, item2 and item3 are separate nested bindings over three distinct views that share one
   * item binding type.
   */
  @NonNull
  public final EventDateGroupItemBinding item1;
  @NonNull
  public final EventDateGroupItemBinding item2;
  @NonNull
  public final EventDateGroupItemBinding item3;

  private EventDateGroupBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull TextView title, @NonNull Button moreButton, @NonNull EventDateGroupItemBinding item1, @NonNull EventDateGroupItemBinding item2, @NonNull EventDateGroupItemBinding item3) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.moreButton = moreButton;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.eventDateGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDateGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // card is the root itself, cast rather than looked up, because lookups only search below the
      // root. A non-CardView root throws ClassCastException before any lookup.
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
      // id is set before each item lookup, so a missing item1 yields a message naming item1 even
      // though title and moreButton were found.
      id = ResourceIds2.item1;
      View item1View = ViewBindings.findChildViewById(rootView, id);
      if (item1View == null) {
        break missingId;
      }
      // The nested bind runs right away. Any exception from it propagates out of this method
      // before item2 is looked up, so a failure inside the first row surfaces ahead of a missing
      // second row.
      EventDateGroupItemBinding item1 = EventDateGroupItemBinding.bind(item1View);
      id = ResourceIds2.item2;
      View item2View = ViewBindings.findChildViewById(rootView, id);
      if (item2View == null) {
        break missingId;
      }
      EventDateGroupItemBinding item2 = EventDateGroupItemBinding.bind(item2View);
      id = ResourceIds2.item3;
      View item3View = ViewBindings.findChildViewById(rootView, id);
      if (item3View == null) {
        break missingId;
      }
      EventDateGroupItemBinding item3 = EventDateGroupItemBinding.bind(item3View);
      // Reached only when the title, button and all three item views were found and bound.
      return new EventDateGroupBinding((CardView) rootView, card, title, moreButton, item1, item2, item3);
    }
    // The name comes from whichever of the title, button or item IDs failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
