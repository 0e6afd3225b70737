package app.geofence5;

import okhttp3.OkHttpClient;

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeofenceApi;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

import retrofit2.Retrofit;

public final class GeofenceApiFactory2 {
  /**
   * Delegates to the companion factory and returns the result after passing it through Preconditions.checkNotNullFromProvides.
   */
  public static GeofenceApi provideGeofenceApi(String baseUrl, Retrofit.Builder retrofitBuilder,
      OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(GeofenceApiFactory.Companion.createApi(baseUrl, retrofitBuilder, client));
  }
}
