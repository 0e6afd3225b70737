/*
 * Binds the layout inflated from documentCell: a ConstraintLayout root with three texts and a
 * download image. Both inflate overloads feed the new root to bind, which finds the four children
 * in a fixed order and builds the binding only when all are present. As a result, no public field
 * is null on a built binding.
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
 * Binding for the document cell layout: the views its users read.
 */
public final class ItemBinding implements ViewBinding {
  /**
   * Private, reached only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textShortcut;
  @NonNull
  public final TextView textTitle;
  @NonNull
  public final TextView textSubtitle;
  @NonNull
  public final ImageView imgDownload;

  private ItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textShortcut, @NonNull TextView textTitle, @NonNull TextView textSubtitle, @NonNull ImageView imgDownload) {
    this.rootView = rootView;
    this.textShortcut = textShortcut;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
    this.imgDownload = imgDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build layout params for the root during inflation. attachToParent true
   * then adds the root with addView, which requires a non-null parent.
   */
  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.documentCell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run textShortcut, textTitle, textSubtitle, imgDownload. id tracks the current one,
    // so the exception names the first missing view. For example, with imgDownload alone absent,
    // the message holds the resource name of ResourceIds2.imgDownload after the three texts were
    // found.
    missingId: {
      id = ResourceIds2.textShortcut;
      TextView textShortcut = ViewBindings.findChildViewById(rootView, id);
      if (textShortcut == null) {
        break missingId;
      }
      id = ResourceIds2.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ResourceIds2.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }
      id = ResourceIds2.imgDownload;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }
      // The root is cast last and throws ClassCastException if it is not a ConstraintLayout.
      return new ItemBinding((ConstraintLayout) rootView, textShortcut, textTitle, textSubtitle, imgDownload);
    }
    // getResourceName turns the failing id into its resource name before it is joined to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
