package app.overlay;

/**
 * Manages the hall plan's overlays.
 */
public interface OverlayManager {
    /** Creates the object; stored by FragmentFieldInjector as given. */
    interface Factory {
    }
}
