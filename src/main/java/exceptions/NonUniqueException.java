package exceptions;

/**
 * Thrown when a lookup that must find at most one object finds several.
 */
public class NonUniqueException extends RuntimeException {

    public NonUniqueException(String message) {
        super(message);
    }
}
