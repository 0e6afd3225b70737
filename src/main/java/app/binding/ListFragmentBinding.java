/*
 * Binds a list screen whose root is a ConstraintLayout: a header, a fast scroller, the recycler
 * list with its swipe-refresh wrapper, a search layout, an empty-state area, an image and a
 * toolbar container. bind looks up each child in turn and, for the empty-state include, wraps the
 * found view in its own LinearImageBinding, so that nested binding is checked as part of this one.
 * A missing child ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListView;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerViewFastScroller;

public final class ListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final RecyclerViewFastScroller recyclerviewFastscroller;

  @NonNull
  public final LinearLayout emptyRoot;

  @NonNull
  public final RelativeLayout textSearchLayout;

  @NonNull
  public final RecyclerListView rv;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * A nested binding for an included layout rather than a raw view; the include's children are
   * reached through this object.
   */
  @NonNull
  public final LinearImageBinding emptyLayout;

  @NonNull
  public final ImageView see;

  @NonNull
  public final FrameLayout toolbarContainer;

  private ListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout header,
      @NonNull RecyclerViewFastScroller recyclerviewFastscroller, @NonNull LinearLayout emptyRoot,
      @NonNull RelativeLayout textSearchLayout, @NonNull RecyclerListView rv,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull LinearImageBinding emptyLayout,
      @NonNull ImageView see,
    @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerviewFastscroller = recyclerviewFastscroller;
    this.emptyRoot = emptyRoot;
    this.textSearchLayout = textSearchLayout;
    this.rv = rv;
    this.swiperefresh = swiperefresh;
    this.emptyLayout = emptyLayout;
    this.see = see;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Every lookup inside this block first records its id, so a break leaves the id of the child
    // that was absent.
    missingId: {
      id = ResourceIds2.listHeader;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerviewFastscroller;
      RecyclerViewFastScroller recyclerviewFastscroller = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFastscroller == null) {
        break missingId;
      }

      id = ResourceIds2.emptyRoot;
      LinearLayout emptyRoot = ViewBindings.findChildViewById(rootView, id);
      if (emptyRoot == null) {
        break missingId;
      }

      id = ResourceIds2.textSearchLayout;
      RelativeLayout textSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (textSearchLayout == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerList;
      RecyclerListView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ResourceIds2.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = ResourceIds2.emptyLayout;
      // Found first as a plain View so that its id can be checked here in the same way as the
      // other children.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // LinearImageBinding.bind runs before the remaining lookups and does its own child checks,
      // so a failure inside the included layout is reported before a missing list image or toolbar
      // container.
      LinearImageBinding binding_emptyLayout = LinearImageBinding.bind(emptyLayout);

      id = ResourceIds2.listImage;
      ImageView see = ViewBindings.findChildViewById(rootView, id);
      if (see == null) {
        break missingId;
      }

      // The toolbar container is not tracked in id; its check throws with its own constant.
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, ResourceIds2.toolbarContainer);
      if (toolbarContainer == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.toolbarContainer)));
      }
      // The nested binding, not the raw emptyLayout view, is what gets stored.
      return new ListFragmentBinding((ConstraintLayout) rootView, header,
          recyclerviewFastscroller, emptyRoot, textSearchLayout, rv, swiperefresh,
          binding_emptyLayout, see, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
