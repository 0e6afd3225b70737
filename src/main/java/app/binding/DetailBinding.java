/*
 * Binds a detail screen's layout to typed fields: a loading indicator, a header with icon and
 * image, three text and three label views, a subtitle, and a block of status, availability and
 * remove views. bind looks up every child under the root in a fixed order, stops at the first one
 * that is absent, and passes the rest to the private constructor in that same order. The root
 * itself is also exposed as container, so both fields refer to one ConstraintLayout. Once built,
 * the binding only stores references and adds no state or behaviour of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import de.elmenex.messeapp.core.view.IconView;

public final class DetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  /**
   * Same object as the root view; bind fills it by casting rootView, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout header;

  /**
   * Filled from the detail icon id.
   */
  @NonNull
  public final IconView apsStartIco;

  @NonNull
  public final ImageView imageView;

  /**
   * textView through textView3 come from the three detail text ids, textView4 through textView6
   * from the three detail label ids, and textView7 from the subtitle id.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final IconView iconView;

  /**
   * This field and the ones after it are looked up after the first group; a missing one throws at
   * once with its own id instead of going through the labeled break.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView textStatusAccepted;

  @NonNull
  public final TextView textStatusDeclined;

  @NonNull
  public final TextView textStatusPending;

  @NonNull
  public final TextView textAvailabilityStatusFree;

  @NonNull
  public final TextView textAvailabilityStatusBusy;

  @NonNull
  public final TextView textAvailabilityStatusUnknown;

  @NonNull
  public final ProgressBar availabilityProgress;

  @NonNull
  public final ImageView imgRemove;

  /**
   * Parameter order must match the argument order in bind exactly; many parameters share the
   * TextView type, so a swapped pair would still compile and bind the wrong views.
   */
  private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout container, @NonNull FrameLayout header,
      @NonNull IconView apsStartIco, @NonNull ImageView imageView, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
    @NonNull IconView iconView,
    @NonNull TextView statusText,
    @NonNull TextView textStatusAccepted,
    @NonNull TextView textStatusDeclined,
    @NonNull TextView textStatusPending,
    @NonNull TextView textAvailabilityStatusFree,
    @NonNull TextView textAvailabilityStatusBusy,
    @NonNull TextView textAvailabilityStatusUnknown,
    @NonNull ProgressBar availabilityProgress,
    @NonNull ImageView imgRemove) {
    this.rootView = rootView;
    this.loading = loading;
    this.container = container;
    this.header = header;
    this.apsStartIco = apsStartIco;
    this.imageView = imageView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.iconView = iconView;
    this.statusText = statusText;
    this.textStatusAccepted = textStatusAccepted;
    this.textStatusDeclined = textStatusDeclined;
    this.textStatusPending = textStatusPending;
    this.textAvailabilityStatusFree = textAvailabilityStatusFree;
    this.textAvailabilityStatusBusy = textAvailabilityStatusBusy;
    this.textAvailabilityStatusUnknown = textAvailabilityStatusUnknown;
    this.availabilityProgress = availabilityProgress;
    this.imgRemove = imgRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves the id of the
    // view that was not found for the message built after it.
    missingId: {
      id = ResourceIds2.loading;
      // findChildViewById returns the view with the given id from under the root, or null; its
      // generic result is cast to the declared type, so a view of another class causes a
      // ClassCastException instead.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so this step cannot produce the missing-view
      // message, and only a root that is not a ConstraintLayout breaks it, with a
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.detailHeader;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ResourceIds2.detailIcon;
      IconView apsStartIco = ViewBindings.findChildViewById(rootView, id);
      if (apsStartIco == null) {
        break missingId;
      }

      id = ResourceIds2.detailImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.detailText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds2.detailText2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds2.detailText3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds2.detailLabel;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds2.detailLabel2;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds2.detailLabel3;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ResourceIds2.subtitle;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // From here on id is no longer updated; each check builds its own message from the constant
      // it just used, so the message text matches the one from the break path.
      IconView iconView = ViewBindings.findChildViewById(rootView, ResourceIds2.iconView);
      if (iconView == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.iconView)));
      }
      TextView statusText = ViewBindings.findChildViewById(rootView, ResourceIds2.statusText);
      if (statusText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.statusText)));
      }
      TextView textStatusAccepted = ViewBindings.findChildViewById(rootView, ResourceIds2.textStatusAccepted);
      if (textStatusAccepted == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textStatusAccepted)));
      }
      TextView textStatusDeclined = ViewBindings.findChildViewById(rootView, ResourceIds2.textStatusDeclined);
      if (textStatusDeclined == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textStatusDeclined)));
      }
      TextView textStatusPending = ViewBindings.findChildViewById(rootView, ResourceIds2.textStatusPending);
      if (textStatusPending == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textStatusPending)));
      }
      TextView textAvailabilityStatusFree = ViewBindings.findChildViewById(rootView, ResourceIds2.textAvailabilityStatusFree);
      if (textAvailabilityStatusFree == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textAvailabilityStatusFree)));
      }
      TextView textAvailabilityStatusBusy = ViewBindings.findChildViewById(rootView, ResourceIds2.textAvailabilityStatusBusy);
      if (textAvailabilityStatusBusy == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textAvailabilityStatusBusy)));
      }
      TextView textAvailabilityStatusUnknown = ViewBindings.findChildViewById(rootView, ResourceIds2.textAvailabilityStatusUnknown);
      if (textAvailabilityStatusUnknown == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textAvailabilityStatusUnknown)));
      }
      ProgressBar availabilityProgress = ViewBindings.findChildViewById(rootView, ResourceIds2.availabilityProgress);
      if (availabilityProgress == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.availabilityProgress)));
      }
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, ResourceIds2.imgRemove);
      if (imgRemove == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.imgRemove)));
      }
      // Reached only when all lookups have succeeded; the arguments follow the constructor's
      // parameter order one for one.
      return new DetailBinding((ConstraintLayout) rootView, loading, container, header,
          apsStartIco, imageView, textView, textView2, textView3, textView4, textView5, textView6,
          textView7, iconView, statusText, textStatusAccepted, textStatusDeclined, textStatusPending, textAvailabilityStatusFree, textAvailabilityStatusBusy, textAvailabilityStatusUnknown, availabilityProgress, imgRemove);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the view as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
