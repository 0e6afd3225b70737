/*
 * Component entry point that DashboardBaseActivity uses to inject a DashboardActivity.
 */
package de.elmenex.messeapp.core.activities;

public interface DashboardActivityInjector {
  void injectDashboardActivity(DashboardActivity dashboardActivity);
}
