/*
 * Binds a dialog layout rooted in a FrameLayout: a content area with title and subtitle, two text
 * input layouts and an edit field, a button group, message and divider views, a progress bar, and
 * a second block holding a frame, hint, token input, error text and a button row. inflate creates
 * the layout from a resource and hands it to bind; bind can also be called on a view inflated
 * elsewhere. bind resolves the children in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. The root is exposed twice, through getRoot and through frameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import android.widget.Button;

public final class FormDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Same object as the root; bind sets it by casting rootView, not by searching the children.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextInputLayout emailText;

  @NonNull
  public final TextInputLayout passwordText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView customText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText inputToken;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * Typed as Button, while continueButton, cancelButton and confirmButton are TextView; the view
   * behind each id must be an instance of its field's type, or bind throws ClassCastException.
   */
  @NonNull
  public final Button actionLabel;

  private FormDialogBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull FrameLayout frameLayout, @NonNull TextInputLayout emailText,
      @NonNull TextInputLayout passwordText, @NonNull EditText editText,
      @NonNull LinearLayout buttons, @NonNull TextView continueButton, @NonNull TextView customText,
      @NonNull TextView messageText, @NonNull View dividerView2, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull ProgressBar progressBar,
    @NonNull FrameLayout frame,
    @NonNull TextView hintText,
    @NonNull EditText inputToken,
    @NonNull TextView errorText,
    @NonNull LinearLayout buttonRow,
    @NonNull Button actionLabel) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.frameLayout = frameLayout;
    this.emailText = emailText;
    this.passwordText = passwordText;
    this.editText = editText;
    this.buttons = buttons;
    this.continueButton = continueButton;
    this.customText = customText;
    this.messageText = messageText;
    this.dividerView2 = dividerView2;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.progressBar = progressBar;
    this.frame = frame;
    this.hintText = hintText;
    this.inputToken = inputToken;
    this.errorText = errorText;
    this.buttonRow = buttonRow;
    this.actionLabel = actionLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the inflater returns the layout's own root rather
    // than the parent; when attaching is requested, the root is added afterwards and then bound.
    View root = inflater.inflate(ResourceIdsPrimary.formDialog, parent, false);
    // parent is touched only when attachToParent is true, so a null parent goes through when the
    // view is inflated without attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup in this group, so breaking out leaves the missing view's id for
    // the message after the block.
    missingId: {
      id = ResourceIds2.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.formTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.formSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Cast of the root placed among the lookups; it performs no check, so frameLayout can never
      // be reported as missing.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ResourceIds2.emailInputLayout;
      TextInputLayout emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = ResourceIds2.passwordInputLayout;
      TextInputLayout passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = ResourceIds2.formEditText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIds2.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = ResourceIds2.continueButton;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = ResourceIds2.customText;
      TextView customText = ViewBindings.findChildViewById(rootView, id);
      if (customText == null) {
        break missingId;
      }

      id = ResourceIds2.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The divider is read as a plain View, so a view of any class with this id satisfies the
      // lookup.
      id = ResourceIds2.divider;
      View dividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView2 == null) {
        break missingId;
      }

      id = ResourceIds2.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds2.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ResourceIds2.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The last six lookups throw directly with their own constant; id still holds the progress
      // bar's id and is not used for them.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, ResourceIds2.frame);
      if (frame == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.frame)));
      }
      TextView hintText = ViewBindings.findChildViewById(rootView, ResourceIds2.hintText);
      if (hintText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.hintText)));
      }
      EditText inputToken = ViewBindings.findChildViewById(rootView, ResourceIds2.inputToken);
      if (inputToken == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.inputToken)));
      }
      TextView errorText = ViewBindings.findChildViewById(rootView, ResourceIds2.errorText);
      if (errorText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.errorText)));
      }
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, ResourceIds2.buttonRow);
      if (buttonRow == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.buttonRow)));
      }
      Button actionLabel = ViewBindings.findChildViewById(rootView, ResourceIds2.actionLabel);
      if (actionLabel == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.actionLabel)));
      }
      // The root is cast again here, so the first argument and frameLayout are the same view.
      return new FormDialogBinding((FrameLayout) rootView, contentLayout, titleText, subtitleText,
          frameLayout, emailText, passwordText, editText, buttons, continueButton, customText,
          messageText, dividerView2, cancelButton, confirmButton, progressBar, frame, hintText, inputToken, errorText, buttonRow, actionLabel);
    }
    // Only the labeled breaks reach this point, and id then names the first child in the first
    // group that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
