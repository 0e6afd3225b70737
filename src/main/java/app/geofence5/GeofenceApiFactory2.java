package app.geofence5;

import al.z_2;

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeofenceApi;

import javax.inject.Provider;

import app.inject.runtime.c;

import retrofit2.Retrofit;

public final class GeofenceApiFactory2 implements Provider {
  /**
   * Delegates to the companion factory and returns the result after passing it through c.c.
   */
  public static GeofenceApi provideGeofenceApi(String baseUrl, Retrofit.Builder retrofitBuilder,
      z_2 client) {
    return c.c(GeofenceApiFactory.Companion.provideGeofenceApi(baseUrl, retrofitBuilder, client));
  }
}
