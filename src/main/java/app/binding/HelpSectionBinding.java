/*
 * Binds the help section layout, a FrameLayout root with one required button. The inflate
 * overloads end in bind, and bind builds the binding only when the button is found, so helpButton
 * is never null on a built binding.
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
 * Binding for the help section layout: the views its users read.
 */
public final class HelpSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button helpButton;

  private HelpSectionBinding(@NonNull FrameLayout rootView, @NonNull Button helpButton) {
    this.rootView = rootView;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. The root joins parent only through
   * addView, and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static HelpSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.helpSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSectionBinding bind(@NonNull View rootView) {
    // With one lookup, id can only be ResourceIds2.helpButton when the exception is thrown. The
    // cast afterwards throws ClassCastException if the root is not a FrameLayout.
    int id;
    missingId: {
      id = ResourceIds2.helpButton;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }
      return new HelpSectionBinding((FrameLayout) rootView, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
