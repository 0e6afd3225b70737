package de.elmenex.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import de.elmenex.messeapp.core.gcm.GcmServiceInjector;
import de.elmenex.messeapp.core.solrarix.geofencing.presentation.service.GeoFenceServiceInjector;
import de.elmenex.messeapp.core.update.UpdateServiceInjector;

/**
 * Service-scoped component covering the Gcm, geofence and update service injectors.
 */
public abstract class BrandingServiceBase implements ServiceComponent, GeneratedComponent, GcmServiceInjector, GeoFenceServiceInjector, UpdateServiceInjector {
}
