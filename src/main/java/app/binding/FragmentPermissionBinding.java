/*
 * Binds a permission screen that holds a cancel button and a FrameLayout container under a
 * ConstraintLayout root. inflate creates the layout and passes it to bind. bind checks the button
 * and then the container, and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment permission layout: the views its users read.
 */
public final class FragmentPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;
  @NonNull
  public final FrameLayout permissionContainer;

  private FragmentPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull FrameLayout permissionContainer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.permissionContainer = permissionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attaching happens afterwards through addView, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentPermission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.btnCancel;
      // The lookup is generic, so a view with this id that is not a Button throws
      // ClassCastException here instead of reaching the missing-id message.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = ResourceIds2.permissionContainer;
      FrameLayout permissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionContainer == null) {
        break missingId;
      }
      // The root cast assumes a ConstraintLayout root.
      return new FragmentPermissionBinding((ConstraintLayout) rootView, btnCancel, permissionContainer);
    }
    // id still holds whichever lookup failed; for example, it holds the permissionContainer id
    // when only the container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
