package app.quanolix;

/**
 * Loads the hall plan's layers.
 */
public interface SolraRixLayerLoader {
    /** Creates the object; stored by FragmentFieldInjector as given. */
    interface Factory {
    }
}
