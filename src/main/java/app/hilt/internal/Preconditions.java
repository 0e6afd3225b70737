/*
 * Precondition helpers that throw NullPointerException for null values and IllegalStateException
 * for failed state checks.
 */
package app.hilt.internal;

public final class Preconditions {
    public static <T> T requireNonNull(T value) {
        // Calling getClass on a null value throws NullPointerException, so null never gets past
        // this line.
        value.getClass();
        return value;
    }

    public static <T> T requireNonNullWithMessage(T value, String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    public static void checkState(boolean condition, String message, Object... args) {
        if (!condition) {
            // The message is a String.format pattern filled from args, and the call with no args
            // uses it as written.
            throw new IllegalStateException(String.format(message, args));
        }
    }
}
