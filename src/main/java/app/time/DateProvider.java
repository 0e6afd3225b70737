/*
 * Single-instance holder whose getGenerator returns a new generator; each generate call builds a
 * fresh Date holding the current time.
 */
package app.time;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class DateProvider {

  @NotNull
  public static final DateProvider INSTANCE = new DateProvider();

  private DateProvider() {
  }

  @NotNull
  public final DateGenerator getGenerator() {
    return new DateGenerator() {
      @NotNull
      public Date generate() {
        return DateProvider.now();
      }
    };
  }

  private static final Date now() {
    return new Date();
  }

}
