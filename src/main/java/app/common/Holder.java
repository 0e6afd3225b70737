package app.common;

import androidx.annotation.Nullable;

/**
 * Holds an instance that a branded app may or may not bind; getInstance is null when none is.
 */
public final class Holder<T> {

    @Nullable
    private final T instance;

    public Holder(@Nullable T instance) {
        this.instance = instance;
    }

    @Nullable
    public T getInstance() {
        return instance;
    }
}
