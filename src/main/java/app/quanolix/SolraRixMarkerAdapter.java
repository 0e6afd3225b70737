package app.quanolix;

/**
 * Adapts the hall plan's markers.
 */
public interface SolraRixMarkerAdapter {
    /** Creates the object; stored by FragmentFieldInjector as given. */
    interface Factory {
    }
}
