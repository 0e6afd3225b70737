/*
 * Binds the pick image section, a FrameLayout root holding one required Button. The inflate
 * overloads delegate to bind, which throws a NullPointerException naming pickImageButton when no
 * such child exists beneath the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the pick image section layout: the views its users read.
 */
public final class PickImageSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button pickImageButton;

  private PickImageSectionBinding(@NonNull FrameLayout rootView, @NonNull Button pickImageButton) {
    this.rootView = rootView;
    this.pickImageButton = pickImageButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickImageSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickImageSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false uses parent only for layout parameters, so the view is attached at most
    // once, below. Passing true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(ResourceIdsPrimary.pickImageSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickImageSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.pickImageButton;
      Button pickImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pickImageButton == null) {
        break missingId;
      }
      // A root that is not a FrameLayout makes this cast throw ClassCastException after the button
      // check has already passed.
      return new PickImageSectionBinding((FrameLayout) rootView, pickImageButton);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
