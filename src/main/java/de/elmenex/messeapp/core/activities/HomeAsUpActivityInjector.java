/*
 * Component entry point that injects a HomeAsUpActivity_ instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface HomeAsUpActivityInjector {
  void injectHomeAsUpActivity(HomeAsUpActivity_ homeAsUpActivity);
}
