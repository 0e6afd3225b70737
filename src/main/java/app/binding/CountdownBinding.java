/*
 * Binds a countdown item whose ConstraintLayout root holds three LinearLayout sections (future,
 * live and past), each with its own subtitle text, plus a countdown text. The binding only
 * collects references and sets no visibility or text. The inflate overloads feed bind, which
 * checks seven IDs in field order. It throws on the first one absent and returns a fully populated
 * holder otherwise.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the countdown item layout: the views its users read.
 */
public final class CountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The section containers are typed LinearLayout. If the layout changes them to another ViewGroup
   * type, bind fails with ClassCastException rather than a missing-ID error.
   */
  @NonNull
  public final LinearLayout channelContentFuture;
  @NonNull
  public final TextView countdownText;
  @NonNull
  public final TextView textFutureSubtitle;
  @NonNull
  public final LinearLayout channelContentLive;
  @NonNull
  public final TextView textLiveSubtitle;
  @NonNull
  public final LinearLayout channelContentPast;
  @NonNull
  public final TextView textPastSubtitle;

  private CountdownBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout channelContentFuture, @NonNull TextView countdownText, @NonNull TextView textFutureSubtitle, @NonNull LinearLayout channelContentLive, @NonNull TextView textLiveSubtitle, @NonNull LinearLayout channelContentPast, @NonNull TextView textPastSubtitle) {
    this.rootView = rootView;
    this.channelContentFuture = channelContentFuture;
    this.countdownText = countdownText;
    this.textFutureSubtitle = textFutureSubtitle;
    this.channelContentLive = channelContentLive;
    this.textLiveSubtitle = textLiveSubtitle;
    this.channelContentPast = channelContentPast;
    this.textPastSubtitle = textPastSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with the parent's layout params but unattached. addView below attaches
    // it only on request.
    View root = inflater.inflate(ResourceIdsPrimary.countdownItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountdownBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and the first null breaks out. Example: if only textLiveSubtitle
    // is missing, the first four lookups succeed and id becomes ResourceIds2.textLiveSubtitle. The
    // break then skips both past-section checks, and the exception names that entry.
    missingId: {
      id = ResourceIds2.channelContentFuture;
      LinearLayout channelContentFuture = ViewBindings.findChildViewById(rootView, id);
      if (channelContentFuture == null) {
        break missingId;
      }
      id = ResourceIds2.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }
      id = ResourceIds2.textFutureSubtitle;
      TextView textFutureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textFutureSubtitle == null) {
        break missingId;
      }
      id = ResourceIds2.channelContentLive;
      LinearLayout channelContentLive = ViewBindings.findChildViewById(rootView, id);
      if (channelContentLive == null) {
        break missingId;
      }
      id = ResourceIds2.textLiveSubtitle;
      TextView textLiveSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textLiveSubtitle == null) {
        break missingId;
      }
      id = ResourceIds2.channelContentPast;
      LinearLayout channelContentPast = ViewBindings.findChildViewById(rootView, id);
      if (channelContentPast == null) {
        break missingId;
      }
      id = ResourceIds2.textPastSubtitle;
      TextView textPastSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textPastSubtitle == null) {
        break missingId;
      }
      // This line is reached only when all seven lookups returned non-null, so every field honours
      // its NonNull annotation. The root must be a ConstraintLayout or the cast throws.
      return new CountdownBinding((ConstraintLayout) rootView, channelContentFuture, countdownText, textFutureSubtitle, channelContentLive, textLiveSubtitle, channelContentPast, textPastSubtitle);
    }
    // getResourceName maps the int ID of the failed lookup to its package:type/entry string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
