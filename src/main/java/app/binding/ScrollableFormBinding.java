/*
 * Holds typed references to the seventeen required child views of a scrollable form whose root is
 * a ConstraintLayout. Among them are a close button, a title, four labels, a scroll view with its
 * content frame, and several containers. bind finds them by id in a fixed order and builds the
 * instance only when all are present. The first missing view ends binding with a
 * NullPointerException carrying its resource name. The class holds the views only and adds no
 * behaviour of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class ScrollableFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Found by formDivider. The separate divider field below is found by a different id, divider.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Typed as plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View fakeToolbar;

  @NonNull
  public final TextView textTargetTitle;

  @NonNull
  public final FrameLayout frameTargetContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout galbezaContainer;

  /**
   * Parameters are positional and many share a type: four TextView labels, two LinearLayouts, two
   * FrameLayouts and two Views. The call in bind must keep this order; a swap compiles but wires
   * the wrong views.
   */
  private ScrollableFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout bottomLayout,
      @NonNull FrameLayout contentFrame, @NonNull View dividerView, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull ScrollView scrollView, @NonNull Space spacer, @NonNull LinearLayout topLayout,
      @NonNull TextView titleView,
    @NonNull View fakeToolbar,
    @NonNull TextView textTargetTitle,
    @NonNull FrameLayout frameTargetContainer,
    @NonNull View divider,
    @NonNull LinearLayout galbezaContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.bottomLayout = bottomLayout;
    this.contentFrame = contentFrame;
    this.dividerView = dividerView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.scrollView = scrollView;
    this.spacer = spacer;
    this.topLayout = topLayout;
    this.titleView = titleView;
    this.fakeToolbar = fakeToolbar;
    this.textTargetTitle = textTargetTitle;
    this.frameTargetContainer = frameTargetContainer;
    this.divider = divider;
    this.galbezaContainer = galbezaContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received as the layout's outermost view.
    return rootView;
  }

  @NonNull
  public static ScrollableFormBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Twelve lookups run in this block, each storing its id first, so a null breaks out with id
    // naming the missing view. For example, a missing label3 is reported only after the close
    // button, title, divider, layouts, frame, scroll view, spacer and two labels were found.
    missingId: {
      id = ResourceIds2.formCloseButton;
      // findChildViewById searches the descendants of the root's children and returns null when
      // none matches. The root itself is never a candidate.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds2.formTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds2.formDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds2.formTopLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ResourceIds2.formContentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds2.formScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.formSpacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ResourceIds2.formLabel1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds2.formLabel2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds2.formLabel3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds2.formLabel4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ResourceIds2.formBottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The last five views throw directly rather than breaking, using the same message form built
      // from their own ids. At this point id still holds the bottom layout's id.
      View fakeToolbar = ViewBindings.findChildViewById(rootView, ResourceIds2.fakeToolbar);
      if (fakeToolbar == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.fakeToolbar)));
      }
      TextView textTargetTitle = ViewBindings.findChildViewById(rootView, ResourceIds2.textTargetTitle);
      if (textTargetTitle == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textTargetTitle)));
      }
      FrameLayout frameTargetContainer = ViewBindings.findChildViewById(rootView, ResourceIds2.frameTargetContainer);
      if (frameTargetContainer == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.frameTargetContainer)));
      }
      View divider = ViewBindings.findChildViewById(rootView, ResourceIds2.divider);
      if (divider == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.divider)));
      }
      LinearLayout galbezaContainer = ViewBindings.findChildViewById(rootView, ResourceIds2.galbezaContainer);
      if (galbezaContainer == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.galbezaContainer)));
      }
      // The root is cast to ConstraintLayout only here, after every lookup has succeeded, so a
      // root of another type fails last with ClassCastException.
      return new ScrollableFormBinding((ConstraintLayout) rootView, closeButton, bottomLayout,
          contentFrame, dividerView, label1, label2, label3, label4, scrollView, spacer, topLayout,
          titleView, fakeToolbar, textTargetTitle, frameTargetContainer, divider, galbezaContainer);
    }
    // Reached only by a break from one of the first twelve lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
