/*
 * Wraps the landscape player layout, a FrameLayout root with a Media3 PlayerView and a progress
 * bar. inflate loads the layout and hands its root to bind, which can also be called alone on a
 * root inflated elsewhere. bind finds the player view first, then the progress bar, and fails with
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the landscape player layout: the views its users read.
 */
public final class LandscapePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;
  @NonNull
  public final ProgressBar progressVideo;

  private LandscapePlayerBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView, @NonNull ProgressBar progressVideo) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progressVideo = progressVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandscapePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandscapePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root instead of parent, which is the
    // view bind needs; attachToParent true then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.landscapePlayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandscapePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      id = ResourceIds2.progressVideo;
      ProgressBar progressVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressVideo == null) {
        break missingId;
      }
      // The cast happens only after both lookups succeed, so a root that is not a FrameLayout
      // throws ClassCastException here.
      return new LandscapePlayerBinding((FrameLayout) rootView, playerView, progressVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
