/*
 * Registers a Hilt provider in the singleton component that builds a GeofenceApi from an injected
 * Retrofit builder, an OkHttp client and the backend URL.
 */
package app.geofence5

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeofenceApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
internal abstract class GeofenceApiFactory {

    companion object {

        @Provides
        fun createApi(
            @Named("backendUrl") baseUrl: String,
            retrofitBuilder: Retrofit.Builder,
            client: OkHttpClient
        ): GeofenceApi {
            // Client and base URL are set on the injected builder before build, and Retrofit then
            // generates the interface implementation.
            return retrofitBuilder
                .client(client)
                .baseUrl(baseUrl)
                .build()
                .create(GeofenceApi::class.java)
        }
    }
}
