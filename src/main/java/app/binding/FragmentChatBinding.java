/*
 * Binds the chat screen layout: a FrameLayout that holds the chat list, a message EditText, a
 * character counter and a send button, all under a ConstraintLayout root. inflate creates the
 * layout and calls bind. bind checks that all four views exist before constructing the binding, so
 * a caller never receives a binding with a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment chat layout: the views its users read.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout chatListContainer;
  @NonNull
  public final EditText messageInput;
  @NonNull
  public final TextView charCounter;
  @NonNull
  public final Button sendButton;

  private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout chatListContainer, @NonNull EditText messageInput, @NonNull TextView charCounter, @NonNull Button sendButton) {
    this.rootView = rootView;
    this.chatListContainer = chatListContainer;
    this.messageInput = messageInput;
    this.charCounter = charCounter;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied after inflation through addView, not by the inflater; passing true
    // with a null parent fails there.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentChat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so breaking out of the labelled block leaves the
      // missing view's id for the error message.
      id = ResourceIds2.chatListContainer;
      FrameLayout chatListContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatListContainer == null) {
        break missingId;
      }
      id = ResourceIds2.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }
      id = ResourceIds2.charCounter;
      TextView charCounter = ViewBindings.findChildViewById(rootView, id);
      if (charCounter == null) {
        break missingId;
      }
      id = ResourceIds2.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      // Reached only when all four lookups succeed; the root must be a ConstraintLayout, or the
      // cast throws.
      return new FragmentChatBinding((ConstraintLayout) rootView, chatListContainer, messageInput, charCounter, sendButton);
    }
    // getResourceName turns the numeric id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
