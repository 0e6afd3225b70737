/*
 * Null checks used by the injection code. Each throws on null, and the two returning methods pass
 * a non-null value through unchanged.
 */
package app.inject.runtime;

public final class Preconditions {
    /**
     * Throws IllegalStateException with the canonical class name, for example "java.lang.String
     * must be set" for String.class.
     */
    public static <T> void checkSet(T value, Class<T> clazz) {
        if (value == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }

        return reference;
    }

    /**
     * The message is meant for a provides method that returned null.
     */
    public static <T> T checkNotNullFromProvides(T t) {
        if (t == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return t;
    }
}
