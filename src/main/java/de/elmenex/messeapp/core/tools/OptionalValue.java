package de.elmenex.messeapp.core.tools;

import java.util.NoSuchElementException;

/**
 * A value that may be absent: preference reads and sort keys, with a fallback for the absent case.
 * of and ofNullable both take null and give an empty value.
 */
public final class OptionalValue<T> {

    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    public static <T> OptionalValue<T> of(T value) {
        return ofNullable(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> ofNullable(T value) {
        return value == null ? (OptionalValue<T>) EMPTY : new OptionalValue<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
