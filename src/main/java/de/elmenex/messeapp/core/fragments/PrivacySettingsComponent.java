/*
 * Declares one injection method that takes a PrivacySettingsFragment.
 */
package de.elmenex.messeapp.core.fragments;

public interface PrivacySettingsComponent {

  void injectInto(PrivacySettingsFragment fragment);
}
