package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.EventDateAccessRequest
import de.elmenex.messeapp.core.match.data.EventDateAccessStatusResponseJson
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The user's access to restricted event dates of the current topic, addressed by the user's
 * series-of-topics user id. No access entry answers 404.
 */
interface EventDateAccessResource {

    @GET("{sotUserId}/eventdate/{eventDateId}")
    suspend fun getEventDateAccessStatus(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("eventDateId") eventDateId: String
    ): Response<EventDateAccessStatusResponseJson>

    @POST("{sotUserId}/eventdate/{eventDateId}")
    suspend fun createEventDateAccessRequest(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("eventDateId") eventDateId: String,
        @Body body: EventDateAccessRequest
    ): Response<EventDateAccessStatusResponseJson>
}
