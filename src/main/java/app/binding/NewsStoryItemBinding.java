/*
 * Wraps the news story item layout: a FrameLayout root with a LinearLayout container, a logo image
 * and a country text view. inflate loads the layout and hands its root to bind, which checks the
 * three children in that order and keeps them with the root in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the news story item layout: the views its users read.
 */
public final class NewsStoryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final TextView countryText;

  private NewsStoryItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageView logoImage, @NonNull TextView countryText) {
    this.rootView = rootView;
    this.container = container;
    this.logoImage = logoImage;
    this.countryText = countryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsStoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsStoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so this call returns the item root that bind expects; attachToParent
    // true then adds it to parent, which must not be null.
    View root = inflater.inflate(ResourceIdsPrimary.newsStoryItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsStoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it runs, so if the container and logo are found but the
    // country text is not, id holds the country text id when the break reaches the throw.
    missingId: {
      id = ResourceIds2.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = ResourceIds2.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }
      id = ResourceIds2.countryText;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }
      return new NewsStoryItemBinding((FrameLayout) rootView, container, logoImage, countryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
