/*
 * Declares the match profile endpoints as a Retrofit interface: Retrofit builds the
 * implementation, resolves each relative path against its base URL and fills the {placeholders}
 * from the @Path arguments. Suspending methods return a Response awaited in a coroutine, while the
 * others return a Call that the caller must execute or enqueue. Several endpoints are declared
 * twice, once in each style. Registration posts to paths without a sotUserId; the other profile
 * calls address paths under it.
 */
package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.MatchConnectOrgaRequest
import de.elmenex.messeapp.core.match.data.MatchConnectOrgaResponse
import de.elmenex.messeapp.core.match.data.MatchConnectProfileRequest
import de.elmenex.messeapp.core.match.data.MatchConnectProfileResponse
import de.elmenex.messeapp.core.match.data.MatchConnectionsViewedRequest
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDocsRequest
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDocsResponse
import de.elmenex.messeapp.core.match.data.MatchInstantConnectResponse
import de.elmenex.messeapp.core.match.data.MatchItemsResponse
import de.elmenex.messeapp.core.match.data.MatchLogoutResponse
import de.elmenex.messeapp.core.match.data.MatchPersonJson
import de.elmenex.messeapp.core.match.data.MatchPersonResponse
import de.elmenex.messeapp.core.match.data.MatchProfileLogoResponse
import de.elmenex.messeapp.core.match.data.MatchRegisterProfileResponse
import de.elmenex.messeapp.core.match.data.MatchRegisterProfileWithEmailRequest
import de.elmenex.messeapp.core.match.data.MatchRegisterProfileWithPasswordRequest
import de.elmenex.messeapp.core.match.data.MatchRegisterProfileWithSsoTokenRequest
import de.elmenex.messeapp.core.match.data.MatchUnviewedConnectionsResponse
import de.elmenex.messeapp.core.match.data.PersonConnectionRequest
import de.elmenex.messeapp.core.match.data.PublicMatchPersonsResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The series-of-topics users (match profiles) of the current topic. Every call sends the app
 * device JWT in the beConnectionToken header; sotUserId is the id of the user's own profile.
 */
interface MatchResource {

    /**
     * Returns an unstarted Call: nothing is sent until execute or enqueue, and a Call can run only
     * once, so a retry needs clone.
     */
    @POST("dataprivacydocs")
    fun getDataPrivacyUrls(
        @Header("beConnectionToken") jwt: String,
        @Body body: MatchDataPrivacyDocsRequest
    ): Call<MatchDataPrivacyDocsResponse>

    /**
     * As with every suspending method here, a non-2xx status does not throw; callers check
     * isSuccessful on the Response, while network failures surface as exceptions.
     */
    @GET("{sotUserId}/instantconnect")
    suspend fun getInstantConnectQrCode(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Response<MatchInstantConnectResponse>

    /**
     * Paging and search travel as query strings, so the caller formats the numbers: offset "40",
     * pageSize "20" and an empty search give ?offset=40&pageSize=20&search= on this path.
     */
    @GET("{sotUserId}/match/relevant")
    suspend fun relevantItems(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Query("offset") offset: String,
        @Query("pageSize") pageSize: String,
        @Query("search") searchQuery: String
    ): Response<MatchItemsResponse>

    /**
     * Takes the same offset, pageSize and search strings as relevantItems and differs only in the
     * last path segment.
     */
    @GET("{sotUserId}/match/requested")
    suspend fun requestedItems(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Query("offset") offset: String,
        @Query("pageSize") pageSize: String,
        @Query("search") searchQuery: String
    ): Response<MatchItemsResponse>

    /**
     * The third list with that query shape; all three answer with MatchItemsResponse, so their
     * results share one type.
     */
    @GET("{sotUserId}/match/connected")
    suspend fun connectedItems(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Query("offset") offset: String,
        @Query("pageSize") pageSize: String,
        @Query("search") searchQuery: String
    ): Response<MatchItemsResponse>

    /**
     * Sends no offset, pageSize or search, so this list cannot be paged or filtered from here.
     */
    @GET("{sotUserId}/publicpersons")
    suspend fun publicPersons(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Response<PublicMatchPersonsResponse>

    /**
     * Response<Void> has no body, so only the status code tells whether the call succeeded.
     */
    @PUT("{sotUserId}/connections/{personId}/viewed")
    suspend fun setConnectionViewed(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("personId") personId: String
    ): Response<Void>

    /**
     * Marks several connections in one request, listed in the body instead of the path; like the
     * single variant it yields no body.
     */
    @PUT("{sotUserId}/connections/viewed")
    suspend fun setConnectionsViewed(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Body body: MatchConnectionsViewedRequest
    ): Response<Void>

    /**
     * Retrofit URL-encodes path values, so a sotUserId containing a slash stays one segment rather
     * than adding a path level.
     */
    @GET("{sotUserId}/connections/unviewed")
    suspend fun getUnviewedConnections(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Response<MatchUnviewedConnectionsResponse>

    /**
     * Both ids are Strings, so swapping sotUserId and personId compiles and requests the wrong
     * path.
     */
    @GET("{sotUserId}/persons/{personId}")
    suspend fun getProfile(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("personId") personId: String
    ): Response<MatchPersonResponse>

    /**
     * The action in PersonConnectionRequest's body, not the path, selects what happens; the answer
     * has the same type as getProfile.
     */
    @POST("{sotUserId}/persons/{personId}/connection")
    suspend fun createPersonConnection(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("personId") personId: String,
        @Body body: PersonConnectionRequest
    ): Response<MatchPersonResponse>

    /**
     * Same endpoint as createPersonConnection, as a callback call.
     */
    @POST("{sotUserId}/persons/{personId}/connection")
    fun personConnection(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("personId") personId: String,
        @Body body: PersonConnectionRequest
    ): Call<MatchPersonResponse>

    /**
     * GET, POST and DELETE share this path, so the HTTP verb alone chooses between reading,
     * creating and removing the organisation connection request.
     */
    @GET("{sotUserId}/orgaconnection/{orgaId}")
    suspend fun getOrgaConnectionRequest(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("orgaId") orgaId: String
    ): Response<MatchConnectOrgaResponse>

    /**
     * The request details go in MatchConnectOrgaRequest; the answer has the same type as the GET.
     */
    @POST("{sotUserId}/orgaconnection/{orgaId}")
    suspend fun createOrgaConnectionRequest(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("orgaId") orgaId: String,
        @Body body: MatchConnectOrgaRequest
    ): Response<MatchConnectOrgaResponse>

    /**
     * Sends no body, yet a MatchConnectOrgaResponse is still parsed from the answer.
     */
    @DELETE("{sotUserId}/orgaconnection/{orgaId}")
    suspend fun deleteOrgaConnectionRequest(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Path("orgaId") orgaId: String
    ): Response<MatchConnectOrgaResponse>

    /**
     * Answers with the same type as the password and SSO token registrations.
     */
    @POST("{sotUserId}/connect")
    fun connectProfile(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Body body: MatchConnectProfileRequest
    ): Call<MatchConnectProfileResponse>

    /**
     * Has no sotUserId in the path: the body alone describes the profile. The answer is
     * MatchRegisterProfileResponse, unlike the other registrations.
     */
    @POST("register")
    fun registerProfile(
        @Header("beConnectionToken") jwt: String,
        @Body body: MatchRegisterProfileWithEmailRequest
    ): Call<MatchRegisterProfileResponse>

    /**
     * Answers with MatchConnectProfileResponse, the type connectProfile uses, not with
     * MatchRegisterProfileResponse.
     */
    @POST("register/password")
    fun registerProfileWithPassword(
        @Header("beConnectionToken") jwt: String,
        @Body body: MatchRegisterProfileWithPasswordRequest
    ): Call<MatchConnectProfileResponse>

    /**
     * Same endpoint as registerProfileWithPassword, as a suspending call.
     */
    @POST("register/password")
    suspend fun loginWithPassword(
        @Header("beConnectionToken") jwt: String,
        @Body body: MatchRegisterProfileWithPasswordRequest
    ): Response<MatchConnectProfileResponse>

    /**
     * Same endpoint as connectProfile, as a suspending call.
     */
    @POST("{sotUserId}/connect")
    suspend fun verifyEmailToken(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Body body: MatchConnectProfileRequest
    ): Response<MatchConnectProfileResponse>

    /**
     * Same endpoint as registerProfile, as a suspending call.
     */
    @POST("register")
    suspend fun resendVerificationEmail(
        @Header("beConnectionToken") jwt: String,
        @Body body: MatchRegisterProfileWithEmailRequest
    ): Response<MatchRegisterProfileResponse>

    /**
     * A file under the given URL, such as the profile logo.
     */
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    /**
     * A third registration variant; the body carries the SSO token, and the answer type matches
     * the password variant.
     */
    @POST("register/ssotoken")
    fun registerProfileWithSsoToken(
        @Header("beConnectionToken") jwt: String,
        @Body body: MatchRegisterProfileWithSsoTokenRequest
    ): Call<MatchConnectProfileResponse>

    /**
     * Sends the whole MatchPersonJson as the PUT body and parses a MatchPersonJson from the
     * answer.
     */
    @PUT("{sotUserId}")
    fun updateProfile(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Body profile: MatchPersonJson
    ): Call<MatchPersonJson>

    @Multipart
    @POST("{sotUserId}/logo")
    fun uploadProfileLogo(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String,
        @Part logo: MultipartBody.Part
    ): Call<MatchProfileLogoResponse>

    /**
     * As a Call<Void>, only the status code of the executed call says whether the logo was
     * removed.
     */
    @DELETE("{sotUserId}/logo")
    fun deleteProfileLogo(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Call<Void>

    /**
     * The contacts of the profile as a CSV file.
     */
    @Streaming
    @GET("{sotUserId}/contacts/csv")
    suspend fun contactsCsv(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Response<ResponseBody>

    /**
     * Sends only the header and the path id, with no body, and parses a MatchLogoutResponse from
     * the answer.
     */
    @POST("{sotUserId}/logout")
    fun logout(
        @Header("beConnectionToken") jwt: String,
        @Path("sotUserId") sotUserId: String
    ): Call<MatchLogoutResponse>
}
