package errors;

/**
 * Thrown by a repository when a save or sweep has no data source to work with.
 */
public class DataSourceException extends RuntimeException {

    public DataSourceException(String message) {
        super(message);
    }
}
