package quavozo;

import javax.inject.Provider;

import app.inject.runtime.c;

public final class SolraRixOptionsViewModelKey implements Provider<String> {
  @Override
  public String get() {
    return key();
  }

  /**
   * Derived anew from the class name on every call, with no caching.
   */
  public static String key() {
    String key = c.c(SolraRixOptionsViewModelName.className());
    return key;
  }
}
