/*
 * Binds the channel page layout, whose root is a SwipeRefreshLayout. It holds a player view,
 * separate progress bars for the video and the info, an error group with a retry button, an access
 * group with an image, message and button, and a RecyclerView. bind checks the ten children in
 * that order and returns a binding only if every one is found; the first absent child raises a
 * NullPointerException carrying its resource name. Both inflate overloads lead into bind, so the
 * checks run the same way for attached and detached inflation.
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
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the channel page layout: the views its users read.
 */
public final class ChannelPageBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The root itself, exposed under a second name; swipeRefresh and getRoot return the same object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;
  @NonNull
  public final PlayerView playerView;
  @NonNull
  public final ProgressBar progressVideo;
  @NonNull
  public final ProgressBar progressInfo;
  @NonNull
  public final Group groupError;
  @NonNull
  public final Button retryButton;
  @NonNull
  public final Group groupAccess;
  @NonNull
  public final ImageView accessImage;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final Button accessButton;
  /**
   * Looked up under ResourceIds2.recyclerView, so the field name and the id name differ, and
   * renaming one does not rename the other.
   */
  @NonNull
  public final RecyclerView recycler;

  private ChannelPageBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull PlayerView playerView, @NonNull ProgressBar progressVideo, @NonNull ProgressBar progressInfo, @NonNull Group groupError, @NonNull Button retryButton, @NonNull Group groupAccess, @NonNull ImageView accessImage, @NonNull TextView messageText, @NonNull Button accessButton, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.playerView = playerView;
    this.progressVideo = progressVideo;
    this.progressInfo = progressInfo;
    this.groupError = groupError;
    this.retryButton = retryButton;
    this.groupAccess = groupAccess;
    this.accessImage = accessImage;
    this.messageText = messageText;
    this.accessButton = accessButton;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: a null parent with false, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.channelPage, parent, false);
    // attachToParent needs a non-null parent. The root is added only after inflation, because
    // inflating with attachToRoot true would return the parent instead of the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast instead of searched, because the child search covers only descendants; a root of
      // another class fails here with ClassCastException before any id is checked.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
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
      id = ResourceIds2.progressInfo;
      ProgressBar progressInfo = ViewBindings.findChildViewById(rootView, id);
      if (progressInfo == null) {
        break missingId;
      }
      id = ResourceIds2.groupError;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }
      id = ResourceIds2.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = ResourceIds2.groupAccess;
      Group groupAccess = ViewBindings.findChildViewById(rootView, id);
      if (groupAccess == null) {
        break missingId;
      }
      id = ResourceIds2.accessImage;
      ImageView accessImage = ViewBindings.findChildViewById(rootView, id);
      if (accessImage == null) {
        break missingId;
      }
      id = ResourceIds2.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = ResourceIds2.accessButton;
      Button accessButton = ViewBindings.findChildViewById(rootView, id);
      if (accessButton == null) {
        break missingId;
      }
      // The last check, so a layout missing only the list still passes the nine checks above and
      // then throws.
      id = ResourceIds2.recyclerView;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      return new ChannelPageBinding((SwipeRefreshLayout) rootView, swipeRefresh, playerView, progressVideo, progressInfo, groupError, retryButton, groupAccess, accessImage, messageText, accessButton, recycler);
    }
    // id is whichever id was set just before the failing lookup, so the message names exactly the
    // first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
