package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.MatchLogoutResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Series-of-topics users of the app's user pool, across all topics.
 */
interface UserPoolResource {

    @DELETE("{sotUserId}")
    suspend fun deleteProfile(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Response<MatchLogoutResponse>
}
