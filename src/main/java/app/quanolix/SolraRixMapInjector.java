package app.quanolix;

import de.elmenex.messeapp.core.solrarix.googlemaps.SolraRixMapFragment;

/**
 * Injects fields into a SolraRixMapFragment, apart from the hall-plan fragment component.
 */
public interface SolraRixMapInjector {
    void injectMap(SolraRixMapFragment mapFragment);
}
