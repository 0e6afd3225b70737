package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.AppDeviceRequest
import de.elmenex.messeapp.core.match.data.AppDeviceResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * App devices of the series of topics. Both calls answer with a fresh app device JWT.
 */
interface AppDeviceResource {

    /**
     * Registers a new device for the app. It is the only call without a JWT.
     */
    @POST("app/{appName}")
    suspend fun createAppDevice(
        @Path("appName") appName: String,
        @Body body: AppDeviceRequest
    ): Response<AppDeviceResponse>

    @PUT("{appDeviceId}")
    suspend fun updateAppDevice(
        @Header("beConnectionToken") jwt: String,
        @Path("appDeviceId") appDeviceId: String,
        @Body body: AppDeviceRequest
    ): Response<AppDeviceResponse>
}
