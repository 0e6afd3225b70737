/*
 * Binds an image scroll layout: a ConstraintLayout root with two text views, a subtitle, a title,
 * two images, a ScrollView and a footer. inflate expands the layout and calls bind. bind looks up
 * the eight children by id in declaration order, and the first that is missing stops binding with
 * a NullPointerException naming that id. Every lookup goes through the labeled block, so one throw
 * site reports all failures.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Instances hold only view references and are built solely by bind through the private
 * constructor.
 */
public final class DetailScrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView footerText;

  private DetailScrollBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ScrollView scrollView,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater for layout params but never attaches there; the explicit addView
   * only runs when attachToParent is true and then requires a non-null parent.
   */
  @NonNull
  public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.image_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched for below rootView, and every one must be present; the root type is not
   * checked until all eight are found.
   */
  @NonNull
  public static DetailScrollBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = ResourceIds2.scrollTextOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ResourceIds2.scrollTextTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ResourceIds2.scrollSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.scrollTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.scrollImageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ResourceIds2.scrollImageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ResourceIds2.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.scrollFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after every child is found.
      return new DetailScrollBinding((ConstraintLayout) rootView, textOne, textTwo, subtitleText,
          titleText, imageOne, imageTwo, scrollView, footerText);
    }
    // Reached only through a break; id then names the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
