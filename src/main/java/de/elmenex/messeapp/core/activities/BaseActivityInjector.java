/*
 * Component contract GeneratedComponentActivity uses to fill a BaseActivity's fields.
 */
package de.elmenex.messeapp.core.activities;

public interface BaseActivityInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
