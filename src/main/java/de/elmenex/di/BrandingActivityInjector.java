/*
 * Declares injectActivity, which BrandingInjectedActivity calls on its component to inject a
 * BrandingDashboardActivity.
 */
package de.elmenex.di;

public interface BrandingActivityInjector {
  void injectActivity(BrandingDashboardActivity brandingDashboardActivity);
}
