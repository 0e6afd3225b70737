/*
 * Declares a source of Date values whose single method is annotated never to return null.
 */
package app.di2;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface DateSource {
    @NotNull
    Date generate();
}
