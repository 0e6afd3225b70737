/*
 * Wraps the match, app-device, ticket, QR-code, event-date and user-question web services behind
 * one injected client. Most public methods read the stored app-device token through authData,
 * often load the stored user profile for its id, build a Retrofit service for that endpoint's base
 * URL, and then either return the suspend call's Response or enqueue a Call with the caller's
 * callback. A missing token, profile or profile id surfaces as IllegalStateException before any
 * request is sent. Services are not cached: each call builds a new one from the shared
 * Retrofit.Builder, changing its base URL under a lock. createAppDevice sends no token, so it can
 * run before authData has anything to return.
 */
package match.backend

import app.res.OnboardingConfig
import app.res.ResourceIds

import com.auth0.android.jwt.JWT

import de.elmenex.messeapp.core.match.AppDeviceResource
import de.elmenex.messeapp.core.match.EventDateAccessResource
import de.elmenex.messeapp.core.match.EventDateResource
import de.elmenex.messeapp.core.match.FeUserEventDateInterestsResource
import de.elmenex.messeapp.core.match.MatchResource
import de.elmenex.messeapp.core.match.QRCodeResource
import de.elmenex.messeapp.core.match.TicketResource
import de.elmenex.messeapp.core.match.UserPoolResource
import de.elmenex.messeapp.core.match.UserQuestionResource
import de.elmenex.messeapp.core.match.data.AppDeviceData
import de.elmenex.messeapp.core.match.data.AppDeviceRequest
import de.elmenex.messeapp.core.match.data.AppDeviceResponse
import de.elmenex.messeapp.core.match.data.ChannelFirstEventDateResponseJson
import de.elmenex.messeapp.core.match.data.EventDateAccessRequest
import de.elmenex.messeapp.core.match.data.EventDateAccessStatusResponseJson
import de.elmenex.messeapp.core.match.data.FeUserEventDateInterestWebserviceResponse
import de.elmenex.messeapp.core.match.data.MatchConnectOrgaRequest
import de.elmenex.messeapp.core.match.data.MatchConnectOrgaResponse
import de.elmenex.messeapp.core.match.data.MatchConnectProfileRequest
import de.elmenex.messeapp.core.match.data.MatchConnectProfileResponse
import de.elmenex.messeapp.core.match.data.MatchConnectionsViewedRequest
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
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
import de.elmenex.messeapp.core.match.data.QRCodeHandleActionRequest
import de.elmenex.messeapp.core.match.data.QRCodeHandleActionResponse
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.match.data.UserQuestionResponse
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.TicketWebserviceResponse
import de.elmenex.messeapp.core.update.json.UnlockSyviRiaRequest
import de.elmenex.messeapp.core.update.json.UnlockSyviRiaWebserviceResponse

import ticket.ExhibitContact

import java.util.Date
import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import mapping.Mapper

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import de.elmenex.messeapp.core.tools.CsvExporter
import java.io.File
import java.io.IOException
import retrofit2.Retrofit

import security.keystore.KeystoreHelper

/**
 * Singleton, so one builder and one set of URL providers serve every caller. Each named
 * Provider<String> supplies the base URL of one service and is read again each time that service
 * is created, so a request uses whatever URL the provider returns at that moment. The other
 * dependencies feed the stored profile, the push interests and the app settings into the requests.
 */
@Singleton
class MatchApiClient @Inject constructor(
    private val retrofitBuilder: Retrofit.Builder,
    private val userProfileHelper: UserProfileStore,
    private val pushInterestsProvider: StringListProvider,
    private val interestsAndUserQuestionsPushInterestsProvider: InterestTagProvider,
    private val movementProfileIdProvider: Mapper,
    private val settings: OnboardingConfig,
    @Named("sotUrl") private val appDeviceRestResourceUrlProvider: Provider<String>,
    @Named("seriesOfTopicsUserUrl") private val matchRestResourceUrlProvider: Provider<String>,
    @Named("feUserEventDateInterestUrl") private val feUserEventDateInterestsRestResourceUrl: Provider<String>,
    @Named("userPoolSeriesOfTopicsUrl") private val userPoolRestResourceUrlProvider: Provider<String>,
    @Named("qrCodeUrl") private val qrCodeRestResourceUrlProvider: Provider<String>,
    @Named("ticketUrl") private val ticketRestResourceUrlProvider: Provider<String>,
    @Named("meetingUrl") private val meetingRestResourceUrlProvider: Provider<String>,
    @Named("eventDatesUrl") private val eventDateRestResourceUrlProvider: Provider<String>,
    @Named("userEventDateAccessUrl") private val eventDateAccessRestResourceUrlProvider: Provider<String>,
    @Named("feUserQuestionUrl") private val userQuestionRestResourceUrlProvider: Provider<String>
) {
    /**
     * Builds a new Retrofit instance for the match endpoints on every call. The shared builder
     * keeps the last base URL set on it, so setting the URL and building must happen under one
     * lock. Without the lock, another thread could change the URL between baseUrl and build, and
     * this service would point at another service's base URL.
     */
    private fun getMyMatchResource(): MatchResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(matchRestResourceUrlProvider.get()).build() }
            .create(MatchResource::class.java)

    /**
     * Same locked pattern as getMyMatchResource, for the app-device endpoints; updateAppDevice and
     * createAppDevice use it.
     */
    private fun getAppDeviceResource(): AppDeviceResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(appDeviceRestResourceUrlProvider.get()).build() }
            .create(AppDeviceResource::class.java)

    /**
     * Same locked pattern; only handleQrCodeAction uses it.
     */
    private fun getQrCodeResource(): QRCodeResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(qrCodeRestResourceUrlProvider.get()).build() }
            .create(QRCodeResource::class.java)

    /**
     * Same locked pattern; serves registerForEventDate and getEventDateRegistrationStatus.
     */
    private fun getFeUserEventDateInterestsResource(): FeUserEventDateInterestsResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(feUserEventDateInterestsRestResourceUrl.get()).build() }
            .create(FeUserEventDateInterestsResource::class.java)

    /**
     * Same locked pattern; serves getTickets and unlockSyviRia.
     */
    private fun getTicketResource(): TicketResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(ticketRestResourceUrlProvider.get()).build() }
            .create(TicketResource::class.java)

    /**
     * Same locked pattern; serves getUserQuestions only.
     */
    private fun getUserQuestionResource(): UserQuestionResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(userQuestionRestResourceUrlProvider.get()).build() }
            .create(UserQuestionResource::class.java)

    /**
     * Same locked pattern; only deleteProfile uses it, so profile deletion goes to the user-pool
     * URL rather than the match URL.
     */
    private fun getUserPoolResource(): UserPoolResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(userPoolRestResourceUrlProvider.get()).build() }
            .create(UserPoolResource::class.java)

    /**
     * Same locked pattern; serves getEventDateAccessStatus and createEventDateAccessRequest.
     */
    private fun getEventDateAccessResource(): EventDateAccessResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(eventDateAccessRestResourceUrlProvider.get()).build() }
            .create(EventDateAccessResource::class.java)

    /**
     * Same locked pattern; serves getChannelFirstEventDate only.
     */
    private fun getEventDateResource(): EventDateResource =
        synchronized(retrofitBuilder) { retrofitBuilder.baseUrl(eventDateRestResourceUrlProvider.get()).build() }
            .create(EventDateResource::class.java)

    @Throws(IllegalStateException::class)
    fun getDataPrivacyUrls(callback: Callback<MatchDataPrivacyDocsResponse>) {
        // Copying the property into a local val reads and decodes the stored token once per call,
        // and it lets checkNotNull smart-cast the value to non-null. A property with a custom
        // getter cannot be smart-cast and could return something different on a second read. Every
        // method below uses the same pattern.
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val body = MatchDataPrivacyDocsRequest()
        // The call is enqueued asynchronously, so this method returns at once and the callback
        // later receives either the response or the failure.
        getMyMatchResource().getDataPrivacyUrls(authData.jwt, body).enqueue(callback)
    }

    /**
     * Collects the push interests sent with app-device requests, in a fixed order: first the
     * configured filters the user has allowed, then the string-list provider's ids, then the
     * interest-tag provider's ids. Duplicates across the three sources are kept. The result is
     * empty when no filter is allowed and both providers return nothing.
     */
    private fun getNotificationSegmentIds(): List<String> {
        val segmentIds = mutableListOf<String>()
        for (filter in settings.filters) {
            // A filter counts only when its preference flag is true, and a missing key defaults to
            // false. Example: a filter with id "a1" is added only if
            // IS_NOTIFICATIONS_SEGMENT_ALLOWED_a1 is stored as true.
            if (AppUtils.getPreferences().getBoolean(
                    "IS_NOTIFICATIONS_SEGMENT_ALLOWED_" + filter.id,
                    false
                )
            ) {
                segmentIds.add(filter.id)
            }
        }
        for (additionalSegmentId in pushInterestsProvider.get()) {
            segmentIds.add(additionalSegmentId)
        }
        for (additionalSegmentId in interestsAndUserQuestionsPushInterestsProvider.get()) {
            segmentIds.add(additionalSegmentId)
        }
        return segmentIds
    }

    @Throws(IllegalStateException::class)
    suspend fun getInstantConnectQrCode(): Response<MatchInstantConnectResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // The profile id comes from the stored profile, not from a parameter. A stored profile
        // without an id fails with the same message as no profile at all.
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // A suspend Retrofit call returning Response hands back HTTP error codes inside the
        // Response instead of throwing. Network failures still throw out of the suspension.
        return getMyMatchResource().getInstantConnectQrCode(authData.jwt, userProfileId)
    }

    @Throws(IllegalStateException::class)
    suspend fun getItems(
        matchItemType: MatchItemType,
        userProfile: UserProfile,
        offset: Int,
        pageSize: Int,
        searchQuery: String
    ): Response<MatchItemsResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val myMatchRestResource: MatchResource = getMyMatchResource()
        // The when is exhaustive over MatchItemType, so adding a type forces a new branch here.
        // All three branches send the same arguments, with offset and pageSize as strings; for
        // example, offset 20 and pageSize 10 become "20" and "10". The searchQuery is passed
        // through unchanged.
        return when (matchItemType) {
            // The profile id comes from the profile passed in, not from the stored profile.
            MatchItemType.RELEVANT -> myMatchRestResource.relevantItems(
                authData.jwt,
                userProfile.requireId,
                offset.toString(),
                pageSize.toString(),
                searchQuery
            )

            MatchItemType.REQUESTED -> myMatchRestResource.requestedItems(
                authData.jwt,
                userProfile.requireId,
                offset.toString(),
                pageSize.toString(),
                searchQuery
            )

            MatchItemType.CONNECTED -> myMatchRestResource.connectedItems(
                authData.jwt,
                userProfile.requireId,
                offset.toString(),
                pageSize.toString(),
                searchQuery
            )
        }
    }

    @Throws(IllegalStateException::class)
    suspend fun getPublicPersons(userProfile: UserProfile): Response<PublicMatchPersonsResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // Unlike most methods, this uses the id of the profile passed in rather than the stored
        // one.
        return getMyMatchResource().publicPersons(authData.jwt, userProfile.requireId)
    }

    @Throws(IllegalStateException::class)
    suspend fun setConnectionViewed(matchPersonId: String): Response<Void> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // Marks a single connection; setConnectionsViewed does the same for many ids in one
        // request body.
        return getMyMatchResource().setConnectionViewed(authData.jwt, userProfileId, matchPersonId)
    }

    @Throws(IllegalStateException::class)
    suspend fun setConnectionsViewed(matchPersonIds: Collection<String>): Response<Void> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // The ids are copied into a new mutable list for the request body. An empty collection
        // still sends a request.
        val body = MatchConnectionsViewedRequest(matchPersonIds.toMutableList())
        return getMyMatchResource().setConnectionsViewed(authData.jwt, userProfileId, body)
    }

    /**
     * Takes two ids: the searching profile's own id, taken from searchUserProfile, and the id of
     * the profile to fetch.
     */
    suspend fun profile(searchUserProfile: UserProfile, userProfileId: String): Response<MatchPersonResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        return getMyMatchResource().getProfile(
            authData.jwt,
            searchUserProfile.requireId,
            userProfileId
        )
    }

    @Throws(IllegalStateException::class)
    fun connectProfile(callback: Callback<MatchConnectProfileResponse>, userToken: String) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // The user token travels in the request body; the path carries the stored profile's id.
        val body = MatchConnectProfileRequest(userToken)
        getMyMatchResource().connectProfile(authData.jwt, userProfileId, body)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    fun registerProfileWithSsoToken(
        callback: Callback<MatchConnectProfileResponse>,
        ssoToken: String,
        dataPrivacyDocs: List<MatchDataPrivacyDoc>
    ) {
        // Registration needs only the app-device token and loads no stored profile, so it can run
        // before any profile is stored locally.
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val body = MatchRegisterProfileWithSsoTokenRequest(ssoToken, dataPrivacyDocs)
        getMyMatchResource().registerProfileWithSsoToken(authData.jwt, body)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    fun registerProfileWithEmail(
        callback: Callback<MatchRegisterProfileResponse>,
        email: String,
        dataPrivacyDocs: List<MatchDataPrivacyDoc>
    ) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val body = MatchRegisterProfileWithEmailRequest(email, dataPrivacyDocs)
        // The email variant calls registerProfile and answers with MatchRegisterProfileResponse,
        // while the SSO and password variants answer with MatchConnectProfileResponse.
        getMyMatchResource().registerProfile(authData.jwt, body).enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    fun registerProfileWithPassword(
        callback: Callback<MatchConnectProfileResponse>,
        email: String,
        password: String,
        dataPrivacyDocs: List<MatchDataPrivacyDoc>
    ) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // Email, password and docs go together in one body; loginWithPassword reuses this body
        // type with the stored email.
        val body = MatchRegisterProfileWithPasswordRequest(email, password, dataPrivacyDocs)
        getMyMatchResource().registerProfileWithPassword(authData.jwt, body)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    fun updateProfile(callback: Callback<MatchPersonJson>, profileJson: MatchPersonJson) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // The caller's profileJson is sent as given, and the id in the path is always the stored
        // profile's id.
        getMyMatchResource().updateProfile(authData.jwt, userProfileId, profileJson)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    fun uploadProfileLogo(callback: Callback<MatchProfileLogoResponse>, logoPart: MultipartBody.Part) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // The logo arrives as a ready multipart part; the caller builds it, including its form
        // name and media type.
        getMyMatchResource().uploadProfileLogo(authData.jwt, userProfileId, logoPart)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    fun deleteProfileLogo(callback: Callback<Void>) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // Answers with Void, so the callback only learns the status, not a body.
        getMyMatchResource().deleteProfileLogo(authData.jwt, userProfileId)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    suspend fun contactsCsv(): Response<ResponseBody> {
        // Same checks as in the other methods, written with the Elvis operator: each missing value
        // throws IllegalStateException before any request is made.
        val authData = authData ?: throw IllegalStateException("no app device login data found")
        val userProfile = userProfileHelper.loadUserProfile()
            ?: throw IllegalStateException("no user profile found")
        val userProfileId = userProfile.id ?: throw IllegalStateException("no user profile found")
        val myMatchRestResource: MatchResource = getMyMatchResource()
        // Returns the raw response body, which the caller must read and close.
        return myMatchRestResource.contactsCsv(authData.jwt, userProfileId)
    }

    @Throws(IllegalStateException::class)
    suspend fun createPersonConnection(
        searchUserProfile: UserProfile,
        targetUserId: String,
        action: ConnectionAction,
        message: String?,
        permissionToken: String?
    ): Response<MatchPersonResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // apply fills the body in place. message and permissionToken may be null and are stored as
        // given.
        val jsonBody = PersonConnectionRequest().apply {
            this.action = action.actionType
            this.message = message
            this.permissionToken = permissionToken
        }
        // Unlike sendPersonConnection, this variant suspends, returns the Response, carries a
        // permission token and calls createPersonConnection rather than personConnection.
        return getMyMatchResource().createPersonConnection(
            authData.jwt, searchUserProfile.requireId, targetUserId, jsonBody
        )
    }

    @Throws(IllegalStateException::class)
    fun sendPersonConnection(
        userProfile: UserProfile,
        targetPersonId: String,
        action: ConnectionAction,
        message: String?,
        callback: Callback<MatchPersonResponse>
    ) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // No permission token is set here, so the body carries only the action and the message.
        val jsonBody = PersonConnectionRequest()
        jsonBody.action = action.actionType
        jsonBody.message = message
        getMyMatchResource().personConnection(
            authData.jwt,
            userProfile.requireId,
            targetPersonId,
            jsonBody
        ).enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    suspend fun getOrgaConnectionRequest(requestId: String): Response<MatchConnectOrgaResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // requestId identifies the stored request and is passed straight into the path next to the
        // stored profile id.
        return getMyMatchResource().getOrgaConnectionRequest(authData.jwt, userProfileId, requestId)
    }

    @Throws(IllegalStateException::class)
    suspend fun createOrgaConnectionRequest(
        orgaId: String,
        userMessageToContact: String?
    ): Response<MatchConnectOrgaResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // New orga requests are always created with status "OPEN"; the message to the contact may
        // be null.
        val jsonBody = MatchConnectOrgaRequest(
            "OPEN",
            userMessageToContact
        )
        return getMyMatchResource().createOrgaConnectionRequest(
            authData.jwt,
            userProfileId,
            orgaId,
            jsonBody
        )
    }

    @Throws(IllegalStateException::class)
    suspend fun deleteOrgaConnectionRequest(orgaId: String): Response<MatchConnectOrgaResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // The request to delete is addressed by orgaId, not by the request id used in
        // getOrgaConnectionRequest.
        return getMyMatchResource().deleteOrgaConnectionRequest(authData.jwt, userProfileId, orgaId)
    }

    @Throws(IllegalStateException::class)
    suspend fun getUnviewedConnections(): Response<MatchUnviewedConnectionsResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        return getMyMatchResource().getUnviewedConnections(authData.jwt, userProfileId)
    }

    @Throws(IllegalStateException::class)
    suspend fun updateAppDevice(): Response<AppDeviceResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // The appDeviceRequest getter builds a fresh request on every read, so setting sotUserId
        // changes only this local instance.
        val appDeviceRequest: AppDeviceRequest = appDeviceRequest
        // The sotUserId claim is read from the same token that is sent for authorization.
        // getClaim(...).asString() yields null when the claim is missing or is not a string, and
        // that null is set as it is.
        appDeviceRequest.sotUserId = JWT(authData.jwt).getClaim("sotUserId").asString()
        return getAppDeviceResource().updateAppDevice(
            authData.jwt,
            authData.id,
            appDeviceRequest
        )
    }

    @Throws(IllegalStateException::class)
    fun logout(callback: Callback<MatchLogoutResponse>) {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        val myMatchRestResource: MatchResource = getMyMatchResource()
        // The logout request is addressed to the stored profile id and carries the app-device
        // token.
        myMatchRestResource.logout(authData.jwt, userProfileId)
            .enqueue(callback)
    }

    @Throws(IllegalStateException::class)
    suspend fun deleteProfile(): Response<MatchLogoutResponse> {
        // Checks the profile before the token, the reverse of the other methods, and reports both
        // a missing profile and a missing id as "no user login data found".
        val userProfile = userProfileHelper.loadUserProfile()
        val userId = userProfile?.id ?: throw IllegalStateException("no user login data found")
        val authData = authData ?: throw IllegalStateException("no app device login data found")
        return getUserPoolResource().deleteProfile(authData.jwt, userId)
    }

    @Throws(IllegalStateException::class)
    suspend fun registerForEventDate(eventDateId: String): Response<Void> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // The event-date interest service receives the stored profile id and the event date id in
        // one call.
        return getFeUserEventDateInterestsResource()
            .registerUserForEventDate(authData.jwt, userProfileId, eventDateId)
    }

    @Throws(IllegalStateException::class)
    suspend fun getEventDateRegistrationStatus(
        eventDateId: String
    ): Response<FeUserEventDateInterestWebserviceResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        return getFeUserEventDateInterestsResource()
            .getUserRegistrationStatusForEventDate(
                authData.jwt,
                userProfileId,
                eventDateId
            )
    }

    suspend fun getUserQuestions(): Response<UserQuestionResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // Sends the flag true and the data language from AppUtils, read at call time, with every
        // request.
        return getUserQuestionResource().getUserQuestions(
            authData.jwt,
            true,
            AppUtils.getDataLanguage()
        )
    }

    @Throws(IllegalStateException::class)
    fun getTickets(callback: Callback<TicketWebserviceResponse>, personsData: String?) {
        // Reads the raw token straight from the keystore instead of through authData, so it
        // neither decodes the JWT nor needs a subject. personsData may be null and is passed on as
        // it is.
        KeystoreHelper["jwt_app_device"]?.let { appDeviceJwt ->
            getTicketResource().tickets(appDeviceJwt, personsData).enqueue(callback)
        } ?: throw IllegalStateException("no app device login data found")
    }

    @Throws(IllegalStateException::class)
    suspend fun getChannelFirstEventDate(channelId: String): Response<ChannelFirstEventDateResponseJson> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // getOffset(time) includes daylight saving at that instant, so the difference can change
        // across the year. Example: a device set to UTC (offset 0) while Berlin is on summer time
        // (+7200000 ms) gives (0 - 7200000) / 1000 / 60 = -120, sent as "-120".
        val deviceTimezone = TimeZone.getDefault()
        val berlinTimezone = TimeZone.getTimeZone("Europe/Berlin")
        val localDate = Date()
        // offset of the device time zone to Berlin time, in minutes
        val nTimezones = (deviceTimezone.getOffset(localDate.time) -
                berlinTimezone.getOffset(localDate.time)) / 1000 / 60
        // settings.pageSize is multiplied by 60 * 1000 and sent as a string; for example, 15
        // becomes "900000". The data language is read at call time.
        return getEventDateResource().getChannelFirstEventDate(
            authData.jwt,
            channelId,
            nTimezones.toString(),
            (settings.pageSize * 60 * 1000).toString(),
            AppUtils.getDataLanguage(),
            true
        )
    }

    @Throws(IllegalStateException::class)
    suspend fun getEventDateAccessStatus(
        eventDateId: String,
        sotUserId: String
    ): Response<EventDateAccessStatusResponseJson> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        return getEventDateAccessResource().getEventDateAccessStatus(
            authData.jwt,
            sotUserId,
            eventDateId
        )
    }

    @Throws(IllegalStateException::class)
    suspend fun createEventDateAccessRequest(
        eventDateId: String,
        sotUserId: String
    ): Response<EventDateAccessStatusResponseJson> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // The request text is the resource string behind ResourceIds.eventDateAccessRequestText,
        // looked up at the moment of the call.
        val jsonString = EventDateAccessRequest(
            AppUtils.resString(ResourceIds.eventDateAccessRequestText)
        )
        return getEventDateAccessResource().createEventDateAccessRequest(
            authData.jwt,
            sotUserId,
            eventDateId,
            jsonString
        )
    }

    @Throws(IllegalStateException::class)
    suspend fun unlockSyviRia(
        ticketId: String,
        guardInfo: ExhibitContact.SyviRiaInfo,
        eventKey: String,
        language: String,
        jsonString: String?
    ): Response<UnlockSyviRiaWebserviceResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // The scanned key is the request content; a null jsonString sends no personsData header.
        return getTicketResource().unlockSyviRia(
            authData.jwt,
            ticketId,
            guardInfo.name,
            language,
            jsonString,
            UnlockSyviRiaRequest(content = eventKey)
        )
    }

    /**
     * Signs in the stored profile's email with the password. The stored data privacy docs are
     * sent along, or none without a stored profile.
     */
    @Throws(IllegalStateException::class)
    suspend fun loginWithPassword(password: String): Response<MatchConnectProfileResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        // The email comes from the stored profile through requireEmail, and a null dataPrivacyDocs
        // list is sent as an empty list.
        val body = MatchRegisterProfileWithPasswordRequest(
            userProfile.requireEmail,
            password,
            userProfile.dataPrivacyDocs ?: emptyList()
        )
        return getMyMatchResource().loginWithPassword(authData.jwt, body)
    }

    /**
     * Suspending variant of connectProfile for the token from the verification email.
     */
    @Throws(IllegalStateException::class)
    suspend fun verifyEmailToken(userToken: String): Response<MatchConnectProfileResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        val userProfileId = userProfile.id
        checkNotNull(userProfileId) { "no user profile found" }
        // Same checks and body as connectProfile, but it awaits verifyEmailToken and returns its
        // Response instead of enqueuing a callback.
        return getMyMatchResource().verifyEmailToken(authData.jwt, userProfileId, MatchConnectProfileRequest(userToken))
    }

    /**
     * Registers the stored profile's email again, which sends a new verification email.
     */
    @Throws(IllegalStateException::class)
    suspend fun resendVerificationEmail(): Response<MatchRegisterProfileResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        val userProfile = userProfileHelper.loadUserProfile()
        checkNotNull(userProfile) { "no user profile found" }
        // Reuses the register-by-email body with the stored email and the stored data privacy
        // docs, or an empty list when none are stored.
        val body = MatchRegisterProfileWithEmailRequest(
            userProfile.requireEmail,
            userProfile.dataPrivacyDocs ?: emptyList()
        )
        return getMyMatchResource().resendVerificationEmail(authData.jwt, body)
    }

    /**
     * Downloads the stored profile's logo into the files directory and hands the file to the
     * callback.
     */
    @Throws(IllegalStateException::class)
    fun downloadProfileLogo(callback: CsvExporter.Callback) {
        // No app-device token is read; only the logo URL goes to downloadFile. A missing profile
        // and a null logoUrl end in the same exception.
        val logoUrl = userProfileHelper.loadUserProfile()?.logoUrl
        checkNotNull(logoUrl) { "no profile logo found" }
        getMyMatchResource().downloadFile(logoUrl).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // Retrofit leaves body() null for non-2xx responses, so a 404, for example,
                // reaches the callback as IOException("HTTP 404").
                if (body == null) {
                    callback.onError(IOException("HTTP ${response.code()}"))
                    return
                }
                try {
                    // The file name is fixed, so each download overwrites the previous logo file.
                    val file = File(AppUtils.getFilesPath(), "profileLogo")
                    // use closes both the response body and the output stream even when copying
                    // throws. The IOException is then passed to the callback instead of escaping
                    // onResponse.
                    body.use { b -> file.outputStream().use { b.byteStream().copyTo(it) } }
                    callback.onSuccess(file)
                } catch (e: IOException) {
                    callback.onError(e)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Throwables that are not Exceptions, such as Errors, are wrapped so that
                // CsvExporter.Callback always receives an Exception.
                callback.onError(t as? Exception ?: Exception(t))
            }
        })
    }

    @Throws(IllegalStateException::class)
    suspend fun handleQrCodeAction(qrCode: String): Response<QRCodeHandleActionResponse> {
        val authData = authData
        checkNotNull(authData) { "no app device login data found" }
        // The scanned string goes unchanged into the request body; what the action does is decided
        // from the response.
        return getQrCodeResource().handleQRCodeAction(
            authData.jwt,
            QRCodeHandleActionRequest(qrCode)
        )
    }

    /**
     * The only call here with no token. It sends the app name from settings and a freshly built
     * device request, so it can run before anything is stored under jwt_app_device.
     */
    suspend fun createAppDevice(): Response<AppDeviceResponse> =
        getAppDeviceResource().createAppDevice(
            settings.appName,
            appDeviceRequest
        )

    /**
     * Selects which of the three match lists getItems queries.
     */
    enum class MatchItemType {
        RELEVANT, REQUESTED, CONNECTED
    }

    /**
     * Null when no token is stored under "jwt_app_device" or when the token's subject is null. Every
     * authenticated method treats null as "not logged in". A token that is not a decodable JWT
     * makes the JWT constructor throw instead of returning null.
     */
    val authData: AppDeviceData?
        get() {
            // The token is read from the keystore and decoded again on every access; nothing is
            // cached between reads.
            val jwt = KeystoreHelper["jwt_app_device"] ?: return null
            val appDeviceId = JWT(jwt).subject ?: return null
            return AppDeviceData(appDeviceId, jwt)
        }

    /**
     * actionType is the string sent in PersonConnectionRequest.action. The names do not all match
     * the values sent: SUSPEND sends "ignore".
     */
    enum class ConnectionAction(internal val actionType: String) {
        REQUEST("request"),
        ACCEPT("accept"),
        SUSPEND("ignore"),
        CANCEL("cancel"),
        INSTANT_CONNECT("instantconnect");
    }

    /**
     * Built anew on each read from the current preferences and providers, so a changed push token
     * or interest set shows up in the next create or update call. deviceToken and oldEndpointArn
     * are null when their preference keys are unset.
     */
    private val appDeviceRequest: AppDeviceRequest
        get() {
            val pushRegistrationId =
                AppUtils.getPreferences()
                    .getString("fcmToken", null)
            val appDeviceRequest = AppDeviceRequest(
                deviceToken = pushRegistrationId,
                pushInterests = getNotificationSegmentIds(),
                oldEndpointArn = AppUtils.getPreferences()
                    .getString("aws_endpoint_arn", null),
                movementProfileId = movementProfileIdProvider.get()
            )
            return appDeviceRequest
        }

    companion object
}
