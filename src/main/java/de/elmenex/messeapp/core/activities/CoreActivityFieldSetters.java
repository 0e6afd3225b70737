/*
 * Static setters that write injected collaborators straight into an AccountActivationActivity's
 * fields, so injection code outside the class can assign them; each call simply replaces the
 * current field value.
 */
package de.elmenex.messeapp.core.activities;

import match.backend.UserProfileStore;

import de.elmenex.messeapp.core.presentation.profile.EditUserProfileController;

public final class CoreActivityFieldSetters {
  public static void setUserProfileHelper(
      final AccountActivationActivity receiver, UserProfileStore userProfileHelper) {
    receiver.userProfileHelper = userProfileHelper;
  }

  public static void setUserProfilePageTypesHelper(final AccountActivationActivity receiver,
      EditUserProfileController userProfilePageTypesHelper) {
    receiver.userProfilePageTypesHelper = userProfilePageTypesHelper;
  }
}
