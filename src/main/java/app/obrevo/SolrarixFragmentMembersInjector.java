/*
 * Assigns the OnboardingConfig dependency to a SolrarixFragment's config field.
 */
package app.obrevo;

import app.res.OnboardingConfig;

public final class SolrarixFragmentMembersInjector {
  public static void injectConfig(SolrarixFragment instance, OnboardingConfig config) {
    instance.config = config;
  }
}
