package app.geofence5

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeofenceApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal abstract class GeofenceApiFactory {

    companion object {

        fun createApi(
            baseUrl: String,
            retrofitBuilder: Retrofit.Builder,
            client: OkHttpClient
        ): GeofenceApi {
            // Retrofit rejects a base URL whose path does not end in "/", and this sets client and
            // URL on the caller's builder.
            return retrofitBuilder
                .client(client)
                .baseUrl(baseUrl)
                .build()
                .create(GeofenceApi::class.java)
        }
    }
}
