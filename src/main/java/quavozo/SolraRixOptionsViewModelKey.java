/*
 * Provider returning the view model class name as a string key, passed through
 * Preconditions.checkNotNullFromProvides.
 */
package quavozo;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class SolraRixOptionsViewModelKey implements Provider<String> {
  @Override
  public String get() {
    return key();
  }

  public static String key() {
    return Preconditions.checkNotNullFromProvides(SolraRixOptionsViewModelName.className());
  }
}
