package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.FeUserEventDateInterestWebserviceResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Registrations of a user for event dates of the current topic.
 */
interface FeUserEventDateInterestsResource {

    @POST("feuser/{feuserId}/eventdate/{eventDateId}")
    suspend fun registerUserForEventDate(
        @Header("beConnectionToken") jwt: String,
        @Path("feuserId") feuserId: String,
        @Path("eventDateId") eventDateId: String
    ): Response<Void>

    /**
     * A user who is not registered gets an error status.
     */
    @GET("feuser/{feuserId}/eventdate/{eventDateId}")
    suspend fun getUserRegistrationStatusForEventDate(
        @Header("beConnectionToken") jwt: String,
        @Path("feuserId") feuserId: String,
        @Path("eventDateId") eventDateId: String
    ): Response<FeUserEventDateInterestWebserviceResponse>
}
