/*
 * Component entry point that injects a ViewChangedActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface ViewChangedActivityInjector {
  void injectViewChanged(ViewChangedActivity viewChangedActivity);
}
