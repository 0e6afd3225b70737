/*
 * Gives typed access to the social media item layout: a MaterialCardView root holding two
 * LinearLayouts. inflate creates the view tree from the layout resource and passes its root to
 * bind, which can also wrap a tree inflated elsewhere. bind finds socialMediaLayout, then
 * rowsLayout, and throws a NullPointerException with the resource name of the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the social media item layout: the views its users read.
 */
public final class SocialMediaItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout socialMediaLayout;
  @NonNull
  public final LinearLayout rowsLayout;

  private SocialMediaItemBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout socialMediaLayout, @NonNull LinearLayout rowsLayout) {
    this.rootView = rootView;
    this.socialMediaLayout = socialMediaLayout;
    this.rowsLayout = rowsLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes take effect only once a parent supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialMediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.socialMediaItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialMediaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.socialMediaLayout;
      LinearLayout socialMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaLayout == null) {
        break missingId;
      }
      id = ResourceIds2.rowsLayout;
      LinearLayout rowsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowsLayout == null) {
        break missingId;
      }
      // The cast throws ClassCastException if bind is handed a root that is not a
      // MaterialCardView.
      return new SocialMediaItemBinding((MaterialCardView) rootView, socialMediaLayout, rowsLayout);
    }
    // Reached only by a break; id then holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
