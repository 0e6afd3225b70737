/*
 * Binds the connection request layout: a target container, a message input, a character counter, a
 * send button and an included progress overlay. bind finds the children one by one, wraps the
 * included overlay in its own binding, and only then builds this binding. A missing child makes it
 * throw with that child's resource name. inflate builds the tree detached and adds it to the
 * parent only when asked, before binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the activity match connection request layout: the views its users read.
 */
public final class ActivityMatchConnectionRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the private root, so the layout root is exposed under this name as well.
   */
  @NonNull
  public final FrameLayout connectionRequestRoot;
  @NonNull
  public final FrameLayout targetContainer;
  @NonNull
  public final EditText messageInput;
  @NonNull
  public final TextView characterCounter;
  @NonNull
  public final Button sendButton;
  /**
   * A nested binding built from the included layout's root view, not a plain view.
   */
  @NonNull
  public final ProgressOverlayBinding progressOverlayInclude;

  private ActivityMatchConnectionRequestBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout connectionRequestRoot, @NonNull FrameLayout targetContainer, @NonNull EditText messageInput, @NonNull TextView characterCounter, @NonNull Button sendButton, @NonNull ProgressOverlayBinding progressOverlayInclude) {
    this.rootView = rootView;
    this.connectionRequestRoot = connectionRequestRoot;
    this.targetContainer = targetContainer;
    this.messageInput = messageInput;
    this.characterCounter = characterCounter;
    this.sendButton = sendButton;
    this.progressOverlayInclude = progressOverlayInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchConnectionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchConnectionRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.activityMatchConnectionRequest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was added to the parent, so both inflate paths go
    // through the same checks.
    return bind(root);
  }

  @NonNull
  public static ActivityMatchConnectionRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, because the child search does not match the root
      // itself; a root of another class throws ClassCastException here.
      FrameLayout connectionRequestRoot = (FrameLayout) rootView;
      id = ResourceIds2.targetContainer;
      FrameLayout targetContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetContainer == null) {
        break missingId;
      }
      id = ResourceIds2.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }
      id = ResourceIds2.characterCounter;
      TextView characterCounter = ViewBindings.findChildViewById(rootView, id);
      if (characterCounter == null) {
        break missingId;
      }
      id = ResourceIds2.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      id = ResourceIds2.progressOverlayInclude;
      // The include is found as a plain View under the include's id and then handed to
      // ProgressOverlayBinding.bind; a null here stops before that bind is called.
      View progressOverlayIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlayIncludeView == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method unchanged and does not pass through
      // the missing-id message below.
      ProgressOverlayBinding progressOverlayInclude = ProgressOverlayBinding.bind(progressOverlayIncludeView);
      return new ActivityMatchConnectionRequestBinding((FrameLayout) rootView, connectionRequestRoot, targetContainer, messageInput, characterCounter, sendButton, progressOverlayInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
