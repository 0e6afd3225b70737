/*
 * Wraps the permission layout's root ConstraintLayout together with its TabLayout and ViewPager2.
 * Both inflate overloads end in bind, which looks the two children up by ID. If either is absent,
 * bind throws a NullPointerException naming the first one, so a returned binding holds all three
 * views.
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
 * Binding for the permission layout: the views its users read.
 */
public final class PermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final ViewPager2 viewPager;

  private PermissionBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view, so the
    // addView below is the only attachment. A true flag with a null parent throws there.
    View root = inflater.inflate(ResourceIdsPrimary.permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, so if both children are missing the message names tabLayout.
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
      // The cast throws ClassCastException when the layout's root is not a ConstraintLayout, even
      // though both children were found.
      return new PermissionBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
