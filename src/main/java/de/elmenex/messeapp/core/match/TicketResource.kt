package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.update.json.TicketWebserviceResponse
import de.elmenex.messeapp.core.update.json.UnlockSyviRiaRequest
import de.elmenex.messeapp.core.update.json.UnlockSyviRiaWebserviceResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Tickets of the app device for the current topic and the unlocking of guarded content with them.
 */
interface TicketResource {

    /**
     * personsData is the JSON the ticket login sends (e.g. {"password": ...}); a null value sends
     * no header.
     */
    @GET("tickets")
    fun tickets(
        @Header("beConnectionToken") jwt: String,
        @Header("personsData") personsData: String?
    ): Call<TicketWebserviceResponse>

    /**
     * A null ticket number sends no ticketNumber header.
     */
    @POST("event/{eventId}/guard/{guardName}/unlock")
    suspend fun unlockSyviRia(
        @Header("beConnectionToken") jwt: String,
        @Header("ticketNumber") ticketNumber: String?,
        @Path("eventId") eventId: String,
        @Path("guardName") guardName: String,
        @Body body: UnlockSyviRiaRequest,
        @Header("guardToken") guardToken: String
    ): Response<UnlockSyviRiaWebserviceResponse>
}
