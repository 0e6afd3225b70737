/*
 * Holds typed references to a card whose root is a CardView, with four title and RecyclerView
 * pairs. bind casts the root first. It then finds four children through a labeled block that
 * records the missing id, and the other four with direct throws. It builds the instance only when
 * all eight are present.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class RecyclerCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView secondListView;

  @NonNull
  public final TextView secondTitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView eventDatesTitle;

  @NonNull
  public final RecyclerView eventDatesRecycler;

  @NonNull
  public final TextView exhibitorsTitle;

  @NonNull
  public final RecyclerView exhibitorsRecycler;

  private RecyclerCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull RecyclerView listView,
      @NonNull RecyclerView secondListView, @NonNull TextView secondTitleView,
      @NonNull TextView titleView,
    @NonNull TextView eventDatesTitle,
    @NonNull RecyclerView eventDatesRecycler,
    @NonNull TextView exhibitorsTitle,
    @NonNull RecyclerView exhibitorsRecycler) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.listView = listView;
    this.secondListView = secondListView;
    this.secondTitleView = secondTitleView;
    this.titleView = titleView;
    this.eventDatesTitle = eventDatesTitle;
    this.eventDatesRecycler = eventDatesRecycler;
    this.exhibitorsTitle = exhibitorsTitle;
    this.exhibitorsRecycler = exhibitorsRecycler;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a CardView fails with
      // ClassCastException before any child is searched.
      CardView cardView = (CardView) rootView;

      id = ResourceIds2.recyclerList;
      // Lookups search below the root's children and return null on no match. The first null
      // breaks out with id still holding the id that was searched for.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerSecondList;
      RecyclerView secondListView = ViewBindings.findChildViewById(rootView, id);
      if (secondListView == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerSecondTitle;
      TextView secondTitleView = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleView == null) {
        break missingId;
      }

      // From here each missing view throws on its own with the same message form, named by its own
      // id, since id is not updated. For example, a missing exhibitors list reports
      // exhibitorsRecycler after the first seven were found.
      TextView eventDatesTitle = ViewBindings.findChildViewById(rootView, ResourceIds2.eventDatesTitle);
      if (eventDatesTitle == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.eventDatesTitle)));
      }
      RecyclerView eventDatesRecycler = ViewBindings.findChildViewById(rootView, ResourceIds2.eventDatesRecycler);
      if (eventDatesRecycler == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.eventDatesRecycler)));
      }
      TextView exhibitorsTitle = ViewBindings.findChildViewById(rootView, ResourceIds2.exhibitorsTitle);
      if (exhibitorsTitle == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.exhibitorsTitle)));
      }
      RecyclerView exhibitorsRecycler = ViewBindings.findChildViewById(rootView, ResourceIds2.exhibitorsRecycler);
      if (exhibitorsRecycler == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.exhibitorsRecycler)));
      }
      // Arguments are positional and the RecyclerViews and TextViews share types. Reordering any
      // two of a kind compiles but wires the wrong views.
      return new RecyclerCardBinding(cardView, cardView, listView, secondListView, secondTitleView,
          titleView, eventDatesTitle, eventDatesRecycler, exhibitorsTitle, exhibitorsRecycler);
    }
    // Reached only by a break from one of the first four lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
