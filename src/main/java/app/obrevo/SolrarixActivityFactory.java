package app.obrevo;

import actions.AppComponent;

import javax.inject.Provider;

public final class SolrarixActivityFactory {
  /**
   * Static creation helper. The SolrarixActivity constructor is package-private, so this must stay
   * in the same package.
   */
  public static SolrarixActivity newInstance(AppComponent appComponent) {
    return new SolrarixActivity(appComponent);
  }
}
