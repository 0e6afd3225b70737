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
import retrofit2.http.Query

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
     * Unlocks one guard of a ticket with the scanned content. A null personsData sends no header.
     */
    @POST("ticket/{ticketId}/guard/{guardName}/unlock")
    suspend fun unlockSyviRia(
        @Header("beConnectionToken") jwt: String,
        @Path("ticketId") ticketId: String,
        @Path("guardName") guardName: String,
        @Query("lang") lang: String,
        @Header("personsData") personsData: String?,
        @Body body: UnlockSyviRiaRequest
    ): Response<UnlockSyviRiaWebserviceResponse>
}
