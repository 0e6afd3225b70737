/*
 * Provider whose get delegates to provideClassName, which passes that class-name string through
 * the provides null check.
 */
package app.ui.hilt;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class UserConsentViewModelNameProvider implements Provider<String> {
  @Override
  public String get() {
    return provideClassName();
  }

  public static String provideClassName() {
    return Preconditions.checkNotNullFromProvides(UserConsentViewModelName.getClassName());
  }
}
