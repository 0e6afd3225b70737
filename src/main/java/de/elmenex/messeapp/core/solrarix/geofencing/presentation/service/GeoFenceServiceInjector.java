/*
 * Entry point that GeoFenceServiceBase casts its component to, to inject a GeoFenceService.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.presentation.service;

public interface GeoFenceServiceInjector {
  void inject(GeoFenceService geoFenceService);
}
