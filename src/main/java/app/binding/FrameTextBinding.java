/*
 * Binds a FrameLayout-rooted layout whose root is also exposed as frame, with one required
 * TextView child. inflate builds the tree from its layout resource, optionally adds it to the
 * parent, and passes it to bind. bind throws NullPointerException naming the text id if that child
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class FrameTextBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView text;

  private FrameTextBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.frame = frame;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only lends layout parameters. Attaching is done by
    // addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(ResourceIdsPrimary.resourceIdFrameText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull View rootView) {
    // The root view itself doubles as the frame.
    int id;
    missingId: {
      // The cast throws ClassCastException for a non-FrameLayout root before any lookup runs.
      FrameLayout frame = (FrameLayout) rootView;

      id = ResourceIds2.resIdText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FrameTextBinding((FrameLayout) rootView, frame, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
