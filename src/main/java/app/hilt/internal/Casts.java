/*
 * An unchecked generic cast; a wrong type only fails where the result is used as that type.
 */
package app.hilt.internal;

public final class Casts {
    public static <T> T unsafeCast(Object value) {
        return (T) value;
    }
}
