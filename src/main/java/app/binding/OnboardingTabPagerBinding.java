/*
 * Wraps the onboarding tab pager layout: a ConstraintLayout root with a title text, an image, a
 * tab layout and a ViewPager2 pager. inflate loads the layout and passes the root to bind, which
 * finds the four children in that order and keeps them in final fields. tabs and pager are only
 * referenced here, not linked to each other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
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
 * Binding for the onboarding tab pager layout: the views its users read.
 */
public final class OnboardingTabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleFirst;
  @NonNull
  public final ImageView imageSecond;
  @NonNull
  public final TabLayout tabs;
  @NonNull
  public final ViewPager2 pager;

  private OnboardingTabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleFirst, @NonNull ImageView imageSecond, @NonNull TabLayout tabs, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.titleFirst = titleFirst;
    this.imageSecond = imageSecond;
    this.tabs = tabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingTabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Because attachToRoot is false the inflater returns this layout's root, not parent; addView
    // then attaches it when requested, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(ResourceIdsPrimary.onboardingTabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTabPagerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; if the title and image are found but tabs is missing,
    // the break leaves id at the tabs id and the thrown message names it.
    missingId: {
      id = ResourceIds2.titleFirst;
      TextView titleFirst = ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }
      id = ResourceIds2.imageSecond;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }
      id = ResourceIds2.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = ResourceIds2.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      // The cast comes last, so ClassCastException for a non-ConstraintLayout root arises only
      // when every child was found.
      return new OnboardingTabPagerBinding((ConstraintLayout) rootView, titleFirst, imageSecond, tabs, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
