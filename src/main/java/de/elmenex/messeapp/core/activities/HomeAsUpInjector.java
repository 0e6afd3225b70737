/*
 * Component entry point that injects a HomeAsUpActivity instance's members.
 */
package de.elmenex.messeapp.core.activities;

public interface HomeAsUpInjector {
  void injectHomeAsUp(HomeAsUpActivity homeAsUpActivity);
}
