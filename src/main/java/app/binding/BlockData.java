/*
 * Binds the video fragment layout. It holds a player view, a progress bar and two groups: one for
 * the content, and one for the access prompt with its icon, message and two buttons. inflate
 * creates the tree and hands it to bind, which requires all eight children and a ConstraintLayout
 * root before it builds the binding. The first child that cannot be found stops the lookups and
 * ends in a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment video layout: the views its users read.
 */
public final class BlockData implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView playerView;
  @NonNull
  public final ProgressBar progress;
  /**
   * groupContent and groupAccess are ConstraintLayout Group helpers, which set the visibility of
   * the views they reference; this binding only exposes them.
   */
  @NonNull
  public final Group groupContent;
  @NonNull
  public final Group groupAccess;
  @NonNull
  public final ImageView accessIcon;
  @NonNull
  public final TextView accessMessage;
  @NonNull
  public final Button accessButton;
  /**
   * Looked up last, so a layout without it passes the seven earlier checks and still throws.
   */
  @NonNull
  public final Button secondaryAccessButton;

  private BlockData(@NonNull ConstraintLayout rootView, @NonNull PlayerView playerView, @NonNull ProgressBar progress, @NonNull Group groupContent, @NonNull Group groupAccess, @NonNull ImageView accessIcon, @NonNull TextView accessMessage, @NonNull Button accessButton, @NonNull Button secondaryAccessButton) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progress = progress;
    this.groupContent = groupContent;
    this.groupAccess = groupAccess;
    this.accessIcon = accessIcon;
    this.accessMessage = accessMessage;
    this.accessButton = accessButton;
    this.secondaryAccessButton = secondaryAccessButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockData inflate(@NonNull LayoutInflater inflater) {
    // Detached from any parent, so the root gets no parent layout params and must be added by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockData inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.fragmentVideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockData bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every missing view: break jumps past the return to the
    // shared message code, and id then holds the id of the view that was null.
    missingId: {
      id = ResourceIds2.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      id = ResourceIds2.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = ResourceIds2.groupContent;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }
      id = ResourceIds2.groupAccess;
      Group groupAccess = ViewBindings.findChildViewById(rootView, id);
      if (groupAccess == null) {
        break missingId;
      }
      id = ResourceIds2.accessIcon;
      ImageView accessIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessIcon == null) {
        break missingId;
      }
      id = ResourceIds2.accessMessage;
      TextView accessMessage = ViewBindings.findChildViewById(rootView, id);
      if (accessMessage == null) {
        break missingId;
      }
      id = ResourceIds2.accessButton;
      Button accessButton = ViewBindings.findChildViewById(rootView, id);
      if (accessButton == null) {
        break missingId;
      }
      id = ResourceIds2.secondaryAccessButton;
      Button secondaryAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAccessButton == null) {
        break missingId;
      }
      // Reached only when every lookup returned a view, so all fields of the new binding are
      // non-null; the cast assumes the layout root is a ConstraintLayout.
      return new BlockData((ConstraintLayout) rootView, playerView, progress, groupContent, groupAccess, accessIcon, accessMessage, accessButton, secondaryAccessButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
