/*
 * Implements Mapper with a get that always returns null; the empty injectable constructor lets
 * dependency injection supply it.
 */
package app.obrevo;

import androidx.compose.runtime.internal.StabilityInferred;

import javax.inject.Inject;

import mapping.Mapper;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class NullStringProvider implements Mapper {
    @Inject
    public NullStringProvider() {
    }

    @Override
    @Nullable
    public String get() {
        return null;
    }
}
