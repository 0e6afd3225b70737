/*
 * Binds a match lists screen: a banner FrameLayout, a FrameLayout holding the match lists, and a
 * progress overlay wrapped in ProgressOverlayBinding, all under a ConstraintLayout root. bind
 * looks up the two containers, then the overlay's view. It builds the nested binding from that
 * view before constructing this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment match lists layout: the views its users read.
 */
public final class FragmentMatchListsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;
  @NonNull
  public final FrameLayout matchListsContainer;
  /**
   * Built by ProgressOverlayBinding.bind from the view that has the progressLayout id.
   */
  @NonNull
  public final ProgressOverlayBinding progressLayout;

  private FragmentMatchListsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bannerContainer, @NonNull FrameLayout matchListsContainer, @NonNull ProgressOverlayBinding progressLayout) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.matchListsContainer = matchListsContainer;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentMatchLists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchListsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }
      id = ResourceIds2.matchListsContainer;
      FrameLayout matchListsContainer = ViewBindings.findChildViewById(rootView, id);
      if (matchListsContainer == null) {
        break missingId;
      }
      id = ResourceIds2.progressLayout;
      // Found as a plain View, since the nested binding's bind receives the view itself; any
      // exception thrown there passes out of this method unchanged.
      View progressLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutView == null) {
        break missingId;
      }
      ProgressOverlayBinding progressLayout = ProgressOverlayBinding.bind(progressLayoutView);
      return new FragmentMatchListsBinding((ConstraintLayout) rootView, bannerContainer, matchListsContainer, progressLayout);
    }
    // Only the three ids checked in this method reach here; the nested bind call lies outside the
    // missing-id path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
