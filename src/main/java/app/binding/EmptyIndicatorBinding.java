/*
 * Binds an empty-state indicator made of a ConstraintLayout root, an icon, a title and a subtitle.
 * bind resolves the three children by ID and exposes each under two field names. The root is also
 * exposed as container, so the seven public fields point at only four distinct views.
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
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the empty indicator layout: the views its users read.
 */
public final class EmptyIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final ImageView emptyIndicatorIcon;
  @NonNull
  public final TextView emptyIndicatorTitle;
  @NonNull
  public final TextView emptyIndicatorSubtitle;
  /**
   * icon, title and subtitle alias emptyIndicatorIcon, emptyIndicatorTitle and
   * emptyIndicatorSubtitle. A change made through either name affects the same view.
   */
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView subtitle;

  private EmptyIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView emptyIndicatorIcon, @NonNull TextView emptyIndicatorTitle, @NonNull TextView emptyIndicatorSubtitle, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.emptyIndicatorIcon = emptyIndicatorIcon;
    this.emptyIndicatorTitle = emptyIndicatorTitle;
    this.emptyIndicatorSubtitle = emptyIndicatorSubtitle;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.emptyIndicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root cast rather than looked up, since lookups only search below the
      // root. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = ResourceIds2.emptyIndicatorIcon;
      // Lookups run icon, title, then subtitle. For example, with the icon present but the title
      // missing, id is ResourceIds2.emptyIndicatorTitle when the break happens, and the subtitle
      // is never checked.
      ImageView emptyIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIndicatorIcon == null) {
        break missingId;
      }
      id = ResourceIds2.emptyIndicatorTitle;
      TextView emptyIndicatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyIndicatorTitle == null) {
        break missingId;
      }
      id = ResourceIds2.emptyIndicatorSubtitle;
      TextView emptyIndicatorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyIndicatorSubtitle == null) {
        break missingId;
      }
      // Each found view is passed twice, once per field name. For example, emptyIndicatorTitle
      // fills both the emptyIndicatorTitle and title parameters.
      return new EmptyIndicatorBinding((ConstraintLayout) rootView, container, emptyIndicatorIcon, emptyIndicatorTitle, emptyIndicatorSubtitle, emptyIndicatorIcon, emptyIndicatorTitle, emptyIndicatorSubtitle);
    }
    // The message names the first of the three IDs that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
