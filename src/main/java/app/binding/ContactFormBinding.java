/*
 * Binds the views of a contact form layout: a FrameLayout root holding text, input, checkbox and
 * layout children, plus an included action bar. inflate expands the layout resource and hands the
 * result to bind. bind finds each required child by id in a fixed order and wraps the action bar
 * view in its own ActionBarBinding. It then builds the instance through the private constructor.
 * The first child that cannot be found stops binding with a NullPointerException carrying the
 * resource name of its id, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

import de.elmenex.messeapp.core.view.RoundCheckBox;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.Group;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Fields are public and final so callers read views directly; the object keeps no other state and
 * does nothing after construction.
 */
public final class ContactFormBinding implements ViewBinding {
  /**
   * Same object as frameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView hintText;

  /**
   * The layout must declare this RoundCheckBox class under this id, because bind assigns the
   * lookup result to that type.
   */
  @NonNull
  public final RoundCheckBox checkBox;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView counterText;

  /**
   * Holds a nested binding rather than a view; its own fields give access to the action bar's
   * children.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextView resetPasswordText;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references in
   * the layout.
   */
  @NonNull
  public final Group groupDataPrivacyAccept;

  @NonNull
  public final CheckBox checkboxTermsConditions;

  @NonNull
  public final TextView textDataPrivacyAccept;

  /**
   * Only assigns; the argument order must match the call at the end of bind, where frameLayout is
   * passed twice.
   */
  private ContactFormBinding(@NonNull FrameLayout rootView, @NonNull TextView hintText,
      @NonNull RoundCheckBox checkBox, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView linkText, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull EditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout passwordLayout,
      @NonNull EditText passwordInput, @NonNull TextView counterText,
      @NonNull ActionBarBinding actionBar, @NonNull TextView labelText, @NonNull View divider,
      @NonNull TextView valueText, @NonNull TextView subtitleText, @NonNull TextView titleText,
    @NonNull LinearLayout headerLayout,
    @NonNull EditText inputEmail,
    @NonNull TextView passwordLabel,
    @NonNull TextInputLayout inputLayoutPassword,
    @NonNull TextInputEditText inputPassword,
    @NonNull TextView resetPasswordText,
    @NonNull Group groupDataPrivacyAccept,
    @NonNull CheckBox checkboxTermsConditions,
    @NonNull TextView textDataPrivacyAccept) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.checkBox = checkBox;
    this.containerLayout = containerLayout;
    this.linkText = linkText;
    this.frameLayout = frameLayout;
    this.footerLayout = footerLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.passwordInput = passwordInput;
    this.counterText = counterText;
    this.actionBar = actionBar;
    this.labelText = labelText;
    this.divider = divider;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.inputEmail = inputEmail;
    this.passwordLabel = passwordLabel;
    this.inputLayoutPassword = inputLayoutPassword;
    this.inputPassword = inputPassword;
    this.resetPasswordText = resetPasswordText;
    this.groupDataPrivacyAccept = groupDataPrivacyAccept;
    this.checkboxTermsConditions = checkboxTermsConditions;
    this.textDataPrivacyAccept = textDataPrivacyAccept;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent supplied but attachToParent false, so the inflater can build layout
   * params from parent without adding the view; the view is then added by hand when asked. Passing
   * true with a null parent makes parent.addView throw a NullPointerException.
   */
  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.contact_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path through inflate ends in bind, so a layout missing a required child fails here
    // rather than later.
    return bind(root);
  }

  /**
   * Typed lookups return whatever view carries the id; if it is not of the declared type, the
   * assignment to the local throws ClassCastException rather than the missing-view
   * NullPointerException. Ids are checked in declaration order, so only the first missing view is
   * named.
   */
  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Breaking out of this labeled block is the only way to reach the shared throw below; a normal
    // pass returns from inside it.
    missingId: {
      id = ResourceIds2.contactHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds2.contactCheckBox;
      RoundCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds2.contactContainer;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contactLink;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // The root itself, not a child: it is cast to FrameLayout and later passed as both rootView
      // and frameLayout. Because the cast sits after four lookups, a missing hint, checkbox,
      // container or link is reported before a root of the wrong type is.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ResourceIds2.contactFooter;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contactEmailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ResourceIds2.contactEmailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contactPasswordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contactPasswordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ResourceIds2.contactCounter;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // Only the outer action bar view is looked up here; ActionBarBinding.bind then receives it,
      // and only its result is kept.
      id = ResourceIds2.contactActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = ResourceIds2.contactLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.contactDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.contactValue;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // These two lookups use the shared subtitleText and titleText ids, the same ones
      // DetailItemBinding uses for its fifthText and sixthText.
      id = ResourceIds2.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // From here on each missing view throws directly with its own id and never uses the label,
      // so id keeps the value of the title lookup; the exception text is the same as on the break
      // path.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, ResourceIds2.headerLayout);
      if (headerLayout == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.headerLayout)));
      }
      EditText inputEmail = ViewBindings.findChildViewById(rootView, ResourceIds2.inputEmail);
      if (inputEmail == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.inputEmail)));
      }
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, ResourceIds2.passwordLabel);
      if (passwordLabel == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.passwordLabel)));
      }
      TextInputLayout inputLayoutPassword = ViewBindings.findChildViewById(rootView, ResourceIds2.inputLayoutPassword);
      if (inputLayoutPassword == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.inputLayoutPassword)));
      }
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, ResourceIds2.inputPassword);
      if (inputPassword == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.inputPassword)));
      }
      TextView resetPasswordText = ViewBindings.findChildViewById(rootView, ResourceIds2.resetPasswordText);
      if (resetPasswordText == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.resetPasswordText)));
      }
      Group groupDataPrivacyAccept = ViewBindings.findChildViewById(rootView, ResourceIds2.groupDataPrivacyAccept);
      if (groupDataPrivacyAccept == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.groupDataPrivacyAccept)));
      }
      CheckBox checkboxTermsConditions = ViewBindings.findChildViewById(rootView, ResourceIds2.checkboxTermsConditions);
      if (checkboxTermsConditions == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.checkboxTermsConditions)));
      }
      TextView textDataPrivacyAccept = ViewBindings.findChildViewById(rootView, ResourceIds2.textDataPrivacyAccept);
      if (textDataPrivacyAccept == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textDataPrivacyAccept)));
      }
      // frameLayout appears twice, filling rootView and the public frameLayout field;
      // binding_actionBar fills actionBar.
      return new ContactFormBinding(frameLayout, hintText, checkBox, containerLayout, linkText,
          frameLayout, footerLayout, emailInput, emailLayout, passwordLayout, passwordInput,
          counterText, binding_actionBar, labelText, divider, valueText, subtitleText, titleText, headerLayout, inputEmail, passwordLabel, inputLayoutPassword, inputPassword, resetPasswordText, groupDataPrivacyAccept, checkboxTermsConditions, textDataPrivacyAccept);
    }
    // Reached only by a break, when id still holds the lookup that returned null; getResourceName
    // turns it into the readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
