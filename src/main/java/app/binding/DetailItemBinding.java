/*
 * Binds a detail item layout whose ConstraintLayout root holds a header, six text views, an icon
 * and three buttons. inflate expands the layout resource and passes the root to bind. bind looks
 * up each child by id in a fixed order and builds the instance through the private constructor. A
 * missing child ends binding with a NullPointerException naming its id, so a returned binding has
 * every field filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import android.widget.Button;

/**
 * getRoot and contentLayout give the same ConstraintLayout, since bind passes the root for both.
 */
public final class DetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound by the shared subtitleText id, and sixthText by the shared titleText id, the same ids
   * ContactFormBinding uses for its subtitle and title.
   */
  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final Button btnTicket;

  @NonNull
  public final Button btnVoucher;

  private DetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView fifthText, @NonNull TextView sixthText,
    @NonNull Button btnRegister,
    @NonNull Button btnTicket,
    @NonNull Button btnVoucher) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.btnRegister = btnRegister;
    this.btnTicket = btnTicket;
    this.btnVoucher = btnVoucher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly; with
   * false the parent only supplies layout params to the inflater.
   */
  @NonNull
  public static DetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the header, four texts and icon first through the labeled block, then casts the root,
   * so a missing child among those is reported even if the root is not a ConstraintLayout.
   */
  @NonNull
  public static DetailItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = ResourceIds2.detailHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.detailFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.detailSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.detailThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.detailFourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds2.detailIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Cast of the root itself; a root of another type fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds2.subtitleText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds2.titleText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The three buttons throw directly with their own id instead of breaking, so the message
      // names the right button even though id still holds the title lookup.
      Button btnRegister = ViewBindings.findChildViewById(rootView, ResourceIds2.btnRegister);
      if (btnRegister == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnRegister)));
      }
      Button btnTicket = ViewBindings.findChildViewById(rootView, ResourceIds2.btnTicket);
      if (btnTicket == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnTicket)));
      }
      Button btnVoucher = ViewBindings.findChildViewById(rootView, ResourceIds2.btnVoucher);
      if (btnVoucher == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnVoucher)));
      }
      // contentLayout fills both the root slot and the contentLayout field.
      return new DetailItemBinding(contentLayout, headerLayout, firstText, secondText,
          thirdText, fourthText, iconImage, contentLayout, fifthText, sixthText, btnRegister, btnTicket, btnVoucher);
    }
    // Only a break reaches this line, with id set to the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
