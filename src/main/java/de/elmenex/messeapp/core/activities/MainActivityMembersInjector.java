/*
 * Component entry point that injects a MainActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface MainActivityMembersInjector {
  void injectMainActivity(MainActivity mainActivity);
}
