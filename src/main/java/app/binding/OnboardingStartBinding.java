/*
 * Wraps the onboarding start screen layout: a ConstraintLayout root with a header image, a scroll
 * view, a content layout, terms and privacy texts, a checkbox, a shadow view, a footer and two
 * buttons. inflate loads the layout and passes its root to bind, which looks up all ten children
 * in the order the fields are declared and stores them. The first missing one aborts bind with a
 * NullPointerException that names its id. The class only reads and exposes views; it sets no
 * listeners and no text.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the onboarding start layout: the views its users read.
 */
public final class OnboardingStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImage;
  @NonNull
  public final NestedScrollView contentScroll;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final TextView textTermsConditions;
  @NonNull
  public final TextView textPrivacyPolicy;
  @NonNull
  public final CheckBox termsCheckBox;
  /**
   * Typed as plain View, so bind accepts any view type under the shadow id.
   */
  @NonNull
  public final View shadow;
  @NonNull
  public final LinearLayout footer;
  @NonNull
  public final Button btnNext;
  @NonNull
  public final Button btnSkipOnboarding;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so no field is ever
   * null.
   */
  private OnboardingStartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerImage, @NonNull NestedScrollView contentScroll, @NonNull LinearLayout contentLayout, @NonNull TextView textTermsConditions, @NonNull TextView textPrivacyPolicy, @NonNull CheckBox termsCheckBox, @NonNull View shadow, @NonNull LinearLayout footer, @NonNull Button btnNext, @NonNull Button btnSkipOnboarding) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.contentScroll = contentScroll;
    this.contentLayout = contentLayout;
    this.textTermsConditions = textTermsConditions;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.termsCheckBox = termsCheckBox;
    this.shadow = shadow;
    this.footer = footer;
    this.btnNext = btnNext;
    this.btnSkipOnboarding = btnSkipOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed false so the call returns this layout's root; the root picks up
    // layout params from parent and is added by hand only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.onboardingStart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingStartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; for example, with the checkbox
    // missing, headerImage through textPrivacyPolicy are found, id is left at termsCheckBox and
    // the message names that id.
    missingId: {
      id = ResourceIds2.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }
      id = ResourceIds2.contentScroll;
      // NestedScrollView here is the AndroidX core widget; a view of another class under this id
      // throws ClassCastException at this assignment.
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }
      id = ResourceIds2.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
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
      id = ResourceIds2.termsCheckBox;
      CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }
      id = ResourceIds2.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }
      id = ResourceIds2.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      id = ResourceIds2.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = ResourceIds2.btnSkipOnboarding;
      Button btnSkipOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipOnboarding == null) {
        break missingId;
      }
      // The root cast comes after all ten lookups, so a missing child is reported even when the
      // root is not a ConstraintLayout.
      return new OnboardingStartBinding((ConstraintLayout) rootView, headerImage, contentScroll, contentLayout, textTermsConditions, textPrivacyPolicy, termsCheckBox, shadow, footer, btnNext, btnSkipOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
