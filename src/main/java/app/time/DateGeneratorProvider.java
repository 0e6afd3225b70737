/*
 * Provider whose get asks DateProvider for a new generator each call and passes it through the
 * provides null check.
 */
package app.time;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class DateGeneratorProvider implements Provider<DateGenerator> {
  @Override
  public DateGenerator get() {
    return provideDateGenerator();
  }

  public static DateGenerator provideDateGenerator() {
    return Preconditions.checkNotNullFromProvides(DateProvider.INSTANCE.getGenerator());
  }
}
