/*
 * Binds a ConstraintLayout-rooted layout to an AppBarLayout, a FrameLayout, title and text
 * TextViews, two ImageViews, a ViewPager2 and a RoundTabLayout. inflate builds the tree from its
 * layout resource, optionally adds it to the parent and hands it to bind. bind finds every child
 * by id and either returns a binding with all fields set or throws NullPointerException naming the
 * first missing id. The pager and the tab layout are only held here; nothing in this class
 * connects them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import de.elmenex.messeapp.core.view.RoundTabLayout;

public final class ResourceIdTabPagerBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView text;

  /**
   * Holds the RoundTabLayout found under resIdTabs.
   */
  @NonNull
  public final RoundTabLayout pagers;

  private ResourceIdTabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout frame, @NonNull TextView title, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull ViewPager2 pager, @NonNull TextView text,
      @NonNull RoundTabLayout pagers) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.frame = frame;
    this.title = title;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.pager = pager;
    this.text = text;
    this.pagers = pagers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets false for attaching so the parent lends only layout parameters. When
   * attachToParent is true the root is added with addView, which requires a non-null parent.
   */
  @NonNull
  public static ResourceIdTabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.resourceIdTabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is appBar, frame, title, imageFirst, imageSecond, tabs, text, pager. Example: if
   * everything through imageSecond is found but the tab layout is not, id is resIdTabs at the
   * break and its resource name is reported, even if text and pager are also absent.
   */
  @NonNull
  public static ResourceIdTabPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds2.resIdAppBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds2.resIdFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds2.resIdTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds2.resIdImageFirst;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds2.resIdImageSecond;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds2.resIdTabs;
      RoundTabLayout pagers = ViewBindings.findChildViewById(rootView, id);
      if (pagers == null) {
        break missingId;
      }

      id = ResourceIds2.resIdText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ResourceIds2.resIdPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; another root type throws ClassCastException after the
      // lookups succeed.
      return new ResourceIdTabPagerBinding((ConstraintLayout) rootView, appBar, frame, title, imageFirst,
          imageSecond, pager, text, pagers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
