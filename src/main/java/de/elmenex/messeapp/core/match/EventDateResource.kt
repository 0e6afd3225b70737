package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.ChannelFirstEventDateResponseJson
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Event dates of the current topic.
 */
interface EventDateResource {

    /**
     * The current and the next event date of a channel. timezoneOffset is the device's offset to
     * Berlin time in minutes, timeWindow a span in milliseconds.
     */
    @GET("channel/{channelId}/first")
    suspend fun getChannelFirstEventDate(
        @Header("beConnectionToken") jwt: String,
        @Path("channelId") channelId: String,
        @Query("timezoneOffset") timezoneOffset: String,
        @Query("timeWindow") timeWindow: String,
        @Query("lang") lang: String,
        @Query("includeCurrent") includeCurrent: Boolean
    ): Response<ChannelFirstEventDateResponseJson>
}
