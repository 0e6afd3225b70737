/*
 * Holds typed references to the views of a progress card whose root is a CardView, plus a nested
 * binding for an included bar. bind finds the required children by id and wraps the included bar
 * with IncludedBarBinding.bind. It throws with the resource name of the first view it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class ProgressCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  /**
   * A nested binding built from the included bar's root view, not a view itself.
   */
  @NonNull
  public final IncludedBarBinding includedBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Group groupOne;

  @NonNull
  public final Group groupTwo;

  @NonNull
  public final Group groupLoading;

  @NonNull
  public final Group groupNoData;

  private ProgressCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull IncludedBarBinding includedBar,
      @NonNull ProgressBar progressBar, @NonNull TextView subtitleView, @NonNull TextView titleView,
      @NonNull Group groupOne, @NonNull Group groupTwo,
    @NonNull Group groupLoading,
    @NonNull Group groupNoData) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.includedBar = includedBar;
    this.progressBar = progressBar;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.groupLoading = groupLoading;
    this.groupNoData = groupNoData;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = ResourceIds2.progressGroupOne;
      Group groupOne = ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = ResourceIds2.progressGroupTwo;
      Group groupTwo = ViewBindings.findChildViewById(rootView, id);
      if (groupTwo == null) {
        break missingId;
      }

      // The root doubles as cardView, so rootView and cardView hold the same object. A root that
      // is not a CardView fails here with ClassCastException, after the two groups were found.
      CardView cardView = (CardView) rootView;

      id = ResourceIds2.progressTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds2.progressSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds2.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds2.progressIncludedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Only the include's root is checked above; checks inside it are left to
      // IncludedBarBinding.bind.
      IncludedBarBinding includedBarBinding = IncludedBarBinding.bind(includedBar);

      // The two groups below throw directly with the same message form instead of breaking. id is
      // not updated for them and still holds the included bar's id.
      Group groupLoading = ViewBindings.findChildViewById(rootView, ResourceIds2.groupLoading);
      if (groupLoading == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.groupLoading)));
      }
      Group groupNoData = ViewBindings.findChildViewById(rootView, ResourceIds2.groupNoData);
      if (groupNoData == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.groupNoData)));
      }
      return new ProgressCardBinding(cardView, cardView, includedBarBinding, progressBar,
          subtitleView, titleView, groupOne, groupTwo, groupLoading, groupNoData);
    }
    // Only a break from the first six lookups reaches here. For example, a missing progress bar
    // reports progressBar after the title and subtitle were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
