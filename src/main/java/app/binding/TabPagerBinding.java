/*
 * Holds typed references to a tabbed pager layout whose root is a ConstraintLayout. Its views
 * include labels, a RoundTabLayout with a ViewPager2, an included header panel, navigation buttons
 * and a bottom sheet frame. inflate builds the view tree and hands it to bind, which looks up
 * seventeen required views by id. bind wraps the header include with InfoPanelBinding.bind and
 * returns an instance only when all views are found. A missing view ends binding with a
 * NullPointerException naming its resource, raised either through the labeled block or by a direct
 * throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import de.elmenex.messeapp.core.view.RoundTabLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.Group;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A nested binding built from the header view found in bind, not the view itself.
   */
  @NonNull
  public final InfoPanelBinding includedHeader;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final RoundTabLayout tabLayout;

  /**
   * Held next to tabLayout, but this class does not link the two; that is left to its users.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final Group groupHeader;

  /**
   * The found view is assigned as a Button, so a view of another type under titleText fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final Button titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnQuit;

  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * Parameters are positional, and the four labels and four buttons share types. The order must
   * match the call in bind; a swap compiles but wires the wrong views.
   */
  private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout contentLayout, @NonNull InfoPanelBinding includedHeader,
      @NonNull TextView labelFour, @NonNull TextView labelOne, @NonNull TextView labelThree,
      @NonNull TextView labelTwo, @NonNull RoundTabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
    @NonNull Group groupHeader,
    @NonNull Button titleText,
    @NonNull TextView subtitleText,
    @NonNull Button btnPrev,
    @NonNull Button btnNext,
    @NonNull Button btnDone,
    @NonNull Button btnQuit,
    @NonNull FrameLayout bottomSheet) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.includedHeader = includedHeader;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.groupHeader = groupHeader;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.btnPrev = btnPrev;
    this.btnNext = btnNext;
    this.btnDone = btnDone;
    this.btnQuit = btnQuit;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the inflater give the root layout params
    // for that parent, while addView below attaches it. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(ResourceIdsPrimary.tabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after a possible addView, so a missing view throws even though the root may
    // already be attached to the parent.
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Nine lookups run in this block, each storing its id first, so a break leaves id naming the
    // missing view. For example, a missing tab layout is reported as tabPagerTabs after the
    // barrier, content, four labels and header were found.
    missingId: {
      id = ResourceIds2.tabPagerBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Only the include's root is checked here; views inside it are left to
      // InfoPanelBinding.bind.
      InfoPanelBinding includedHeaderBinding = InfoPanelBinding.bind(includedHeader);

      id = ResourceIds2.tabPagerTabs;
      RoundTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tabPagerViewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The remaining eight views throw directly with the same message form and their own ids,
      // since id is not updated after the view pager lookup.
      Group groupHeader = ViewBindings.findChildViewById(rootView, ResourceIds2.groupHeader);
      if (groupHeader == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.groupHeader)));
      }
      Button titleText = ViewBindings.findChildViewById(rootView, ResourceIds2.titleText);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.titleText)));
      }
      TextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds2.subtitleText);
      if (subtitleText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.subtitleText)));
      }
      Button btnPrev = ViewBindings.findChildViewById(rootView, ResourceIds2.btnPrev);
      if (btnPrev == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnPrev)));
      }
      Button btnNext = ViewBindings.findChildViewById(rootView, ResourceIds2.btnNext);
      if (btnNext == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnNext)));
      }
      Button btnDone = ViewBindings.findChildViewById(rootView, ResourceIds2.btnDone);
      if (btnDone == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnDone)));
      }
      Button btnQuit = ViewBindings.findChildViewById(rootView, ResourceIds2.btnQuit);
      if (btnQuit == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnQuit)));
      }
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, ResourceIds2.bottomSheet);
      if (bottomSheet == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.bottomSheet)));
      }
      // The root is cast to ConstraintLayout last, so a root of another type fails with
      // ClassCastException only after every lookup succeeded.
      return new TabPagerBinding((ConstraintLayout) rootView, barrier, contentLayout,
          includedHeaderBinding, labelFour, labelOne, labelThree, labelTwo, tabLayout, viewPager, groupHeader, titleText, subtitleText, btnPrev, btnNext, btnDone, btnQuit, bottomSheet);
    }
    // Reached only by a break from one of the nine lookups in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
