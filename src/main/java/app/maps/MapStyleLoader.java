package app.maps;

/**
 * Loads the hall plan's map style.
 */
public interface MapStyleLoader {
    /** Creates the object; stored by FragmentFieldInjector as given. */
    interface Factory {
    }
}
