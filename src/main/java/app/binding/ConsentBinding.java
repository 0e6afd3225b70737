/*
 * Binds a consent layout with a ConstraintLayout root, two text views, a SwitchCompat and an
 * accept button. The inflate overloads produce the view tree and pass it to bind. bind resolves
 * the four children in a fixed order and stores them in final fields. getRoot returns the root for
 * the caller to place on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the consent layout: the views its users read.
 */
public final class ConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textTermsConditions;
  @NonNull
  public final TextView textPrivacyPolicy;
  @NonNull
  public final SwitchCompat switchConsent;
  @NonNull
  public final Button buttonAccept;

  private ConsentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textTermsConditions, @NonNull TextView textPrivacyPolicy, @NonNull SwitchCompat switchConsent, @NonNull Button buttonAccept) {
    this.rootView = rootView;
    this.textTermsConditions = textTermsConditions;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.switchConsent = switchConsent;
    this.buttonAccept = buttonAccept;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated against the parent for its layout params but not attached. The addView
    // call below attaches it only when the flag is true, and that path needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run terms, privacy, switch, then button, and the first null breaks out with id still
    // set. For example, if both texts exist but the switch is missing, id equals
    // ResourceIds2.switchConsent and the message names that entry. The button is never checked.
    missingId: {
      id = ResourceIds2.textTermsConditions;
      TextView textTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (textTermsConditions == null) {
        break missingId;
      }
      id = ResourceIds2.textPrivacyPolicy;
      TextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }
      id = ResourceIds2.switchConsent;
      // The generic lookup casts to the declared type. A view with this ID of a different class
      // throws ClassCastException instead of reaching the missing-ID path.
      SwitchCompat switchConsent = ViewBindings.findChildViewById(rootView, id);
      if (switchConsent == null) {
        break missingId;
      }
      id = ResourceIds2.buttonAccept;
      Button buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }
      return new ConsentBinding((ConstraintLayout) rootView, textTermsConditions, textPrivacyPolicy, switchConsent, buttonAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
