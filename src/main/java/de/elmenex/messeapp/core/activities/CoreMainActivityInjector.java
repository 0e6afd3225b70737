/*
 * Component entry point that injects a CoreMainActivity_ instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface CoreMainActivityInjector {
  void injectCoreMainActivity(CoreMainActivity_ coreMainActivity);
}
