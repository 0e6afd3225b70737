/*
 * Declares injectDashboard, which BrandingDashboardBase calls on its component to inject a
 * BrandingDashboardActivity_.
 */
package de.elmenex.di;

public interface BrandingDashboardInjector {
  void injectDashboard(BrandingDashboardActivity_ brandingDashboardActivity_);
}
