/*
 * Declares a source that returns a non-null Date on each generate call.
 */
package app.time;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface DateGenerator {

  @NotNull
  Date generate();

}
