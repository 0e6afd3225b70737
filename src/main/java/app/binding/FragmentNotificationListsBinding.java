/*
 * Binds a notification lists screen: a TabLayout and a ViewPager2 inside a ConstraintLayout root,
 * which is also exposed as background. The inflate overloads create the layout and call bind. bind
 * requires both the tabs and the pager before it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the fragment notification lists layout: the views its users read.
 */
public final class FragmentNotificationListsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout background;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final ViewPager2 pager;

  private FragmentNotificationListsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background, @NonNull TabLayout tabLayout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.background = background;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach the view; addView attaches it when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentNotificationLists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationListsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A cast rather than a lookup, because findChildViewById searches only below the root; a
      // root of another type throws ClassCastException before any lookup.
      ConstraintLayout background = (ConstraintLayout) rootView;
      id = ResourceIds2.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // pager is checked only after tabLayout is found, so a missing tabLayout is reported first.
      id = ResourceIds2.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      return new FragmentNotificationListsBinding((ConstraintLayout) rootView, background, tabLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
