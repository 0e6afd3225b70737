/*
 * Checked exception type with no fields and only the default constructor.
 */
package app.error;

public class AppException extends Exception {
}
