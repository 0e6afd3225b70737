package app.bridge;

/**
 * A setting that a holder keeps for the app.
 */
public interface Setting {
}
