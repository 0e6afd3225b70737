/*
 * Component contract CoachMarkActivityBase uses; it takes the screen as a BaseActivity.
 */
package de.elmenex.messeapp.core.activities;

public interface CoachMarkActivityInjector {
  void injectCoachMarkActivity(BaseActivity coachMarkActivity);
}
