/*
 * Wraps the local notification debug menu pager layout, a LinearLayout root holding a tab layout
 * and a ViewPager2. inflate loads the layout and passes its root to bind, which finds both
 * children beneath the root, tab layout first, and stores them. The fields only hold references;
 * this class does not link the tabs to the pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the local notification debug menu view pager layout: the views its users read.
 */
public final class LocalNotificationDebugMenuViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final ViewPager2 viewPager;

  private LocalNotificationDebugMenuViewPagerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalNotificationDebugMenuViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalNotificationDebugMenuViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the inflated root, not parent, because attachToRoot is false; with attachToParent
    // true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(ResourceIdsPrimary.localNotificationDebugMenuViewPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalNotificationDebugMenuViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // The tab layout is looked up before the pager, so when both are missing the message names the
    // tab layout's id.
    missingId: {
      id = ResourceIds2.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = ResourceIds2.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LocalNotificationDebugMenuViewPagerBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
