/*
 * Empty class: it declares no members, bindings or providers.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.presentation.service;

public final class GeoFenceServiceModule {
}
