/*
 * Declares a source of String values whose single method is annotated never to return null.
 */
package app.di2;

import org.jetbrains.annotations.NotNull;

public interface StringGeneratorSource {
    @NotNull
    String generate();
}
