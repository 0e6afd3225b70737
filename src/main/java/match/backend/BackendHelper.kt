/*
 * Wraps the match backend API in one coroutine-scoped singleton. It keeps an app device JWT valid,
 * offers suspend and callback-based calls for profiles, connections, logos, QR codes and login,
 * and stores returned profiles in Realm. Most entry points first ensure an app device in one of
 * two ways. ensureAppDevice(listener) queues listeners under appDeviceMutex so that one update
 * serves them together. awaitEnsureAppDevice and ensureAppDeviceOrFail skip the network when
 * matchApi already holds authData and recreate the device after a 403. Each received JWT is stored
 * under "jwt_app_device" and passed to parseLoginToken, which derives the "IsLoggedIn" preference
 * from its sotUserId claim.
 */
package match.backend

import android.util.Log
import app.extensions.isNotNullOrBlank
import app.res.AppGlobals
import app.res.ResourceIds
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
import de.elmenex.messeapp.core.match.data.MatchInstantConnectResponse
import de.elmenex.messeapp.core.match.data.UnlockSyviRiaDialogActionButton
import de.elmenex.messeapp.core.match.data.UnlockSyviRiaResponse
import de.elmenex.messeapp.core.match.data.UnlockedTicket
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.UnlockSyviRiaWebserviceResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import ticket.ExhibitContact
import ticket.TicketDatabase
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.resume
import security.keystore.KeystoreHelper
import app.error.CodedException
import de.elmenex.messeapp.core.match.data.AppDeviceResponse
import de.elmenex.messeapp.core.match.data.MatchConnectOrgaResponse
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.match.data.MatchPersonJson
import de.elmenex.messeapp.core.match.data.MatchUnviewedConnectionsResponse
import de.elmenex.messeapp.core.match.data.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import de.elmenex.messeapp.core.match.data.MatchConnectProfileResponse
import de.elmenex.messeapp.core.match.data.MatchProfileLogoResponse
import app.res.OnboardingConfig.LoginMode
import org.json.JSONException
import ticket.update.TicketParser
import android.os.Handler
import android.os.Looper
import app.data.entity.EntityRecord
import category.CategoryBinding
import category.CategoryRepository
import category.Section
import app.entitytype.EntityType
import app.connection.ConnectionEntry
import app.coroutines.createScope
import repository.BitmaskFlag
import app.entrypoint.EntryPointHolder
import app.error.MessageException
import events.MatchConnectionRequestFailedEvent
import events.MatchConnectionRequestSuccessfulEvent
import events.MatchConnectionRequestInitiatedEvent
import app.persons.ValueHolder
import app.persons.ExhibitorItem
import app.persons.SotUserItem
import app.exhibitor.Exhibitor
import app.res.OnboardingConfig
import app.model3.ProfileEntity
import app.model3.MatchEntity
import app.model3.MatchEntityBuilder
import ticket.Ticket
import ticket.TicketRepository
import app.data.realm.FileStore
import model.QuestionOption
import app.userquestion.UserAnswerOptionPersistenceHelper
import model.OrderedInterest
import app.userquestion.UserQuestionPersistenceHelper
import com.auth0.android.jwt.JWT
import de.elmenex.messeapp.core.activities.AccountActivationActivity
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.match.data.ChannelFirstEventDateResponseJson
import de.elmenex.messeapp.core.match.data.EventDateAccessStatusResponseJson
import de.elmenex.messeapp.core.match.data.EventDateStatus
import de.elmenex.messeapp.core.match.data.MatchLogoutResponse
import de.elmenex.messeapp.core.match.data.MatchRegisterProfileResponse
import de.elmenex.messeapp.core.match.data.RequestGroupJson
import de.elmenex.messeapp.core.match.data.UserQuestionJson
import de.elmenex.messeapp.core.tools.CsvExporter
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import io.realm.Realm
import io.realm.RealmList
import io.realm.kotlin.oneOf
import io.realm.kotlin.where
import java.io.IOException
import java.util.Collections
import java.util.concurrent.Executors
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

/**
 * Scope delegation makes the launch calls in this object and its callback classes start coroutines
 * in the scope built by createScope, not in any caller's scope.
 */
object BackendHelper : CoroutineScope by createScope("BackendHelper") {
    internal const val TAG = "BackendHelper"

    /**
     * Turns a one-argument callback into a continuation resume. It must be invoked at most once,
     * because a second resume of a CancellableContinuation throws IllegalStateException.
     */
    private class PrivacyDocCallback(private val cont: CancellableContinuation<MatchDataPrivacyDoc?>) :
        (MatchDataPrivacyDoc?) -> Unit {
        override fun invoke(doc: MatchDataPrivacyDoc?) {
            deliverDoc(doc)
        }

        private fun deliverDoc(doc: MatchDataPrivacyDoc?) {
            cont.resume(doc)
        }
    }

    /**
     * Same adapter as PrivacyDocCallback, for an AccessResult; the same single-invocation rule
     * applies.
     */
    private class ResultCallback(private val cont: CancellableContinuation<AccessResult>) :
        (AccessResult) -> Unit {
        override fun invoke(result: AccessResult) {
            deliverResult(result)
        }

        private fun deliverResult(result: AccessResult) {
            cont.resume(result)
        }
    }

    /**
     * Downloads the contacts CSV and hands its byte stream to the CsvExporter. The suspension ends
     * when the exporter reports through FileCallbackAdapter. Returns null for a missing body, a
     * null file, or any non-cancellation error.
     */
    suspend fun exportContacts(): File? {
        val errorPrefix = "get contacts csv file failed"
        return try {
            val response = backendApi.contactsCsv()
            val body = response.body()
            if (body == null) {
                Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                null
            } else {
                suspendCancellableCoroutine<File?> { cont ->
                    tools.callback = FileCallbackAdapter(cont)
                    tools.inputStream = body.byteStream()
                    tools.exportFile("contacts.csv")
                }?.also {
                    Log.d(TAG, "contacts csv file received")
                } ?: run {
                    Log.d(TAG, "no permission for file creation")
                    null
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so structured cancellation reaches the caller instead of
            // becoming a null result.
            if (e is CancellationException) throw e
            Log.e(TAG, errorPrefix, e)
            null
        }
    }

    /**
     * Returns true only for a 2xx response. Non-2xx responses and transport errors are logged and
     * give false, and cancellation is rethrown.
     */
    suspend fun setConnectionsViewed(connectionIds: Collection<String>): Boolean {
        val errorPrefix = "set connections viewed failed: ${connectionIds.joinToString()}"
        return try {
            val response = backendApi.setConnectionsViewed(connectionIds)
            if (response.isSuccessful) {
                Log.d(TAG, "set connections viewed: ${connectionIds.joinToString()}")
                true
            } else {
                Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                false
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e(TAG, errorPrefix, e)
            false
        }
    }

    /**
     * unlock the ticket guard info of the ticket of the given contact.
     *
     * @param contactId the id of the contact that has the ticket guard info that should be
     * unlocked.
     *
     * @return server response, or a default error if the request failed
     */
    suspend fun unlockSyviRia(
        contactId: String,
        eventKey: String,
    ): UnlockSyviRiaResponse {
        val errorPrefix = "unlock ticket guard failed"
        // The default title and message are read before the request. They are reused as fallbacks
        // for the error body's localizedTitle and localizedMessage, and the title also serves as
        // the fallback title of each extra button.
        val defaultErrorTitle = AppUtils.getResourceString(ResourceIds.unlock_ticket_guard_failed_title)
        val defaultErrorMessage = AppUtils.getResourceString(ResourceIds.unlock_ticket_guard_failed_message)
        val defaultError = UnlockSyviRiaResponse.Error(defaultErrorTitle, defaultErrorMessage)
        return try {
            // If a password is stored, it is wrapped as a JSON object with a "password" key. With
            // no stored password, jsonString stays null and is passed on as null.
            val jsonString = KeystoreHelper.get("login_password")
                ?.let { password -> JSONObject().put("password", password).toString() }
            // The database is opened only to read the contact. use closes it before the network
            // call. Because use is inline, the return defaultError inside the lambda leaves
            // unlockSyviRia directly and still closes the database.
            TicketDatabase.builder().build().use { db ->
                (db.getExhibitContact(contactId) ?: return defaultError).run {
                    // A contact without a ticket id gives the default error without calling the
                    // backend.
                    val ticketId = ticket?.id ?: return defaultError
                    ticketId to syviRiaInfo
                }
            }.let { (ticketId, guard) ->
                val response = backendApi.unlockSyviRia(
                    ticketId = ticketId,
                    guardInfo = guard,
                    eventKey = eventKey,
                    language = AppUtils.getAppLanguageName(),
                    jsonString = jsonString,
                )
                // A 2xx response with a body maps each unlocked ticket to an UnlockedTicket. A 2xx
                // response without a body is logged and gives the default error.
                if (response.isSuccessful) {
                    val webserviceResponse = response.body() as UnlockSyviRiaWebserviceResponse?
                        ?: run {
                            Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                            return defaultError
                        }
                    Log.d(TAG, "ticket guard '$guard' for ticket '$ticketId' unlocked")
                    return UnlockSyviRiaResponse.Success(
                        unlockedTickets = webserviceResponse.unlockedTickets.map { unlockedTickets ->
                            val codes = mutableListOf<ExhibitContact>()
                            // A null guards list gives an empty code list. Guards whose
                            // toSyviRia returns null are dropped.
                            unlockedTickets.guards?.forEach { guardInfo ->
                                guardInfo.toSyviRia()?.also(codes::add)
                            }
                            UnlockedTicket(unlockedTickets.toTicket(), codes)
                        }
                    )
                } else {
                    // A missing error body gives the default error. An error body that is not JSON
                    // makes JSONObject throw, and the outer catch turns that into the default
                    // error.
                    val responseString = response.errorBody()?.string() ?: return defaultError
                    val responseObject = JSONObject(responseString)
                    Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${responseObject.optString("errorCode")} : ${responseObject.optString("errorMessage")}")
                    // When extraActionButtons is absent, the Error carries null rather than an
                    // empty list. Entries that are not objects are skipped by continue. A blank
                    // actionParam becomes null.
                    val additionalActionButtons = responseObject.optJSONArray("extraActionButtons")?.let { jsonArray ->
                        mutableListOf<UnlockSyviRiaDialogActionButton>().apply {
                            for (i in 0 until jsonArray.length()) {
                                val extraActionButton = jsonArray.optJSONObject(i) ?: continue
                                add(
                                    UnlockSyviRiaDialogActionButton(
                                        localizedTitle = extraActionButton.optString("localizedTitle", defaultErrorTitle),
                                        actionType = ActionType.fromType(
                                            extraActionButton.optString("actionType")
                                        ),
                                        actionParam = extraActionButton.optString("actionParam").takeIf { it.isNotNullOrBlank() }
                                    )
                                )
                            }
                        }
                    }
                    return UnlockSyviRiaResponse.Error(
                        localizedTitle = responseObject.optString("localizedTitle", defaultErrorTitle),
                        localizedText = responseObject.optString("localizedMessage", defaultErrorMessage),
                        extraDialogButtons = additionalActionButtons,
                    )
                }
            }
        } catch (e: Exception) {
            // Catches every Exception, including JSON and I/O errors from the steps above, and
            // answers with the generic localized error.
            Log.e(TAG, errorPrefix, e)
            defaultError
        }
    }

    /**
     * Fetches the instant connect QR content and returns its qrCodeContent, or null on a missing
     * body or an error. Unlike fetchInstantConnectQrContent, it neither reads nor writes the
     * keystore copy.
     */
    suspend fun getStoredSessionToken(): String? {
        val errorPrefix = "get instant connection qr code content failed"
        return try {
            val response = backendApi.getInstantConnectQrCode()
            val body = response.body() as MatchInstantConnectResponse?
            if (body == null) {
                Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                null
            } else {
                Log.d(TAG, "instant connection qr code content received")
                body.qrCodeContent
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e(TAG, errorPrefix, e)
            null
        }
    }


    // update app device
    suspend fun updateAppDeviceAsync() {
        // Any response with a body counts as updated. If the body's token is null, the keystore
        // and login flag stay untouched. A missing body throws a CodedException with the HTTP
        // code, so a caller can tell a 403 from other failures.
        val failureMessage = "could not update / create app device"
        val response = updateOrCreateAppDevice()
        response.body()?.also { device ->
            // store refreshed jwt
            device.token?.let {
                // The token is stored before parsing, so the keystore holds it even if parsing it
                // throws.
                KeystoreHelper.put("jwt_app_device", it)
                // The refreshed token is kept both in the keystore and through
                // parseLoginToken.
                parseLoginToken(it)
            }
            // remove outdated preference entries
            val hasEndpointArnKey = AppUtils.getPreferences()
                .getString("aws_endpoint_arn",null) != null
            // The legacy key is removed only when present, so no preference write happens
            // otherwise.
            if (hasEndpointArnKey)
                AppUtils.getPreferences().edit().remove("aws_endpoint_arn").apply()
            Log.d("BackendHelper", "app device updated / created")
        } ?: throw CodedException(
            response.code(),
            "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}",
        )
    }

    // orga connection request
    suspend fun getConnectionStatus(connectionId: String)
            : Pair<MatchConnectionStatus, String?> {
        // Maps the request to a status pair. Example: a 404 gives (UNRELATED, null); a body gives
        // (REQUESTED, message); any other response or any exception gives (UNDEFINED, null).
        val failureMessage = "get orga connection failed"
        // The request has its own try block, so a transport failure returns UNDEFINED before any
        // response code is inspected.
        val response = try {
            backendApi.getOrgaConnectionRequest(connectionId)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("BackendHelper", failureMessage, e)
            return Pair(MatchConnectionStatus.UNDEFINED, null)
        }
        try {
            // connection with given id not found?
            if (response.code() == 404)
                return Pair(MatchConnectionStatus.UNRELATED, null)
            // This line only logs a missing body; the result is decided by the expression below.
            response.body() ?: Log.e(
                "BackendHelper",
                "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
            )
            return response.body()?.let {
                Log.d("BackendHelper", "orga connection received")
                Pair(MatchConnectionStatus.REQUESTED, it.message)
            } ?: Pair(MatchConnectionStatus.UNDEFINED, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("BackendHelper", failureMessage, e)
            return Pair(MatchConnectionStatus.UNDEFINED, null)
        }
    }


    /**
     * Returns a pair of unviewed requested and unviewed connected counts, or null. The
     * AccessResult from awaitEnsureAppDevice is not checked, so the request is sent either way and
     * any failure shows up as null.
     */
    suspend fun getUnviewedConnections(): Pair<Long, Long>? {
        val failureMessage = "receiving unviewed connections failed"

        // refresh session
        awaitEnsureAppDevice()

        val response = try {
            backendApi.getUnviewedConnections()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("BackendHelper", failureMessage, e)
            return null
        }

        return try {
            // Log.e(...).run { null } logs the error and returns null from the whole function in
            // one expression.
            response.body() ?: return Log.e(
                "BackendHelper",
                "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
            ).run { null }

            Log.d("BackendHelper", "unviewed connections received")
            // body() is non-null here because the null case already returned above.
            Pair(response.body()!!.unviewedRequested, response.body()!!.unviewedConnected)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("BackendHelper", failureMessage, e)
            null
        }
    }

    /**
     * Reports failure by invoking the profile callback with null.
     */
    private class ProfileFailureAction(
        private val callback: ((UserProfile?) -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke(null)
        }
    }

    /**
     * Sends the profile through the callback-based updateProfile, with MatchProfileCallback
     * handling the result. If the API throws IllegalStateException synchronously, an app device
     * update is started, and the callback receives null on the main thread once that update has
     * ended.
     */
    private class UpdateUserProfileAction(
        private val profile: UserProfile,
        private val callback: ((UserProfile?) -> Unit)?,
    ) : (((() -> Unit)?) -> Unit) {
        override fun invoke(completion: (() -> Unit)?) {
            // send user profile to backend
            try {
                backendApi.updateProfile(
                    MatchProfileCallback(
                        userProfile = profile,
                        callback = callback,
                        failureMessage = "could not update match profile",
                        ),
                    MatchPersonJson.fromUserProfile(profile)
                )
            } catch (e: IllegalStateException) {
                ensureAppDeviceOnMain(ProfileFailureAction(callback))
                return
            }
        }
    }

    private class ResumeWithProfileAction(
        private val continuation: CancellableContinuation<Boolean>,
    ) : ((UserProfile?) -> Unit) {
        override fun invoke(profile: UserProfile?) {
            // Maps the profile result to a Boolean: any non-null profile resumes with true, null
            // resumes with false.
            continuation.resume(profile != null)
        }
    }

    private class ResumeWithBooleanAction(
        private val continuation: CancellableContinuation<Boolean>,
    ) : ((Boolean) -> Unit) {
        override fun invoke(value: Boolean) {
            continuation.resume(value)
        }
    }

    private class ResumeWithResultAction(
        private val continuation: CancellableContinuation<ProfileConnectionData>,
    ) : ((ProfileConnectionData) -> Unit) {
        override fun invoke(it: ProfileConnectionData) {
            continuation.resume(it)
        }
    }

    /**
     * Starts an app device update and, after it ends on any result, reports null to the callback
     * on the main thread.
     */
    private class RefreshProfileAction(
        private val callback: ((UserProfile?) -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            ensureAppDeviceOnMain(RefreshProfileCallbackAction(callback))
        }
    }

    private class RefreshProfileCallbackAction(
        private val callback: ((UserProfile?) -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke(null)
        }
    }

    /**
     * Handles an updateProfile response. A 403 starts handleLogout in the background and reports
     * null at once, without waiting for the logout. On success, the profile given to the
     * constructor is saved, not the response body; the body only has to be present.
     */
    private class MatchProfileCallback(
        private val userProfile: UserProfile,
        private val callback: ((UserProfile?) -> Unit)?,
        private val failureMessage: String,
    ) : Callback<MatchPersonJson> {
        override fun onResponse(
            call: Call<MatchPersonJson>,
            response: Response<MatchPersonJson>,
        ) {
            // handle forbidden responses separately
            if (response.code() == 403) {
                BackendHelper.launch {
                    handleLogout()
                }
                callback?.invoke(null)
                return
            }

            // handle all other errors
            if (!response.isSuccessful) {
                Log.e(
                    "BackendHelper",
                    "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
                )
                callback?.invoke(null)
                return
            }

            var updatedProfile: UserProfile? = null
            try {
                response.body() ?: Log.e(
                    "BackendHelper",
                    "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
                )
                response.body()?.let {
                    // The local profile object is stored as the new state; no data from the
                    // response body is merged into it.
                    userProfileStore.saveUserProfile(userProfile)
                    Log.d("BackendHelper", "user profile updated")
                    updatedProfile = userProfile
                }
            } catch (e: Exception) {
                Log.e("BackendHelper", failureMessage, e)
            } finally {
                // finally invokes the callback exactly once on this path. It passes null when the
                // body is missing or when saving threw.
                callback?.invoke(updatedProfile)
            }
        }

        override fun onFailure(call: Call<MatchPersonJson>, t: Throwable) {
            Log.e("BackendHelper", failureMessage, t)
            callback?.invoke(null)
        }
    }

	/**
	 * Failure handler: starts an app device update, then reports INTERNAL_ERROR on the main thread
	 * once the update has ended.
	 */
	class DeferredInternalErrorAction(private val onResult: ((ProfileConnectionData) -> Unit)?) : () -> Unit {
		override fun invoke() {
			ensureAppDeviceOnMain {
				onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR))
			}
		}
	}

	/**
	 * Failure handler: starts an app device update, then reports false on the main thread once the
	 * update has ended.
	 */
	class DeferredLoginFailureAction(private val onResult: ((Boolean) -> Unit)?) : () -> Unit {
		override fun invoke() {
			ensureAppDeviceOnMain {
				onResult?.invoke(false)
			}
		}
	}

	/**
	 * Turns a connect or login response into a LoginResult for onResult. The error body is parsed
	 * into errorData once, at the start, and every status branch below reads from that object.
	 */
	class ConnectProfileCallback(private val onResult: ((ProfileConnectionData) -> Unit)?, private val tag: String) : Callback<MatchConnectProfileResponse> {
		override fun onResponse(call: Call<MatchConnectProfileResponse>, response: Response<MatchConnectProfileResponse>) {
			// result starts as INTERNAL_ERROR, so every exit that does not set it explicitly
			// reports an internal error.
			var result = ProfileConnectionData(LoginResult.INTERNAL_ERROR)
			try {
				val errorBody = response.errorBody()
				var errorData: JSONObject? = null
				// An error body that is not JSON leaves errorData null. The status branches then
				// match nothing that depends on it.
				if (errorBody != null) {
					try {
						val errorString = errorBody.string()
						if (errorString != null) {
							errorData = JSONObject(errorString)
						}
					} catch (e: JSONException) {
						// discard exception
					}
				}

				when (response.code()) {
					400 -> {
						// A 400 matches if the boolean flag is set or if the "code" string equals
						// the enum's code string, ignoring case. A 400 that matches neither check
						// falls through to the non-2xx branch and reports INTERNAL_ERROR.
						if (errorData?.optBoolean("dataPrivacyDocsOutdated") == true || errorData?.optString("code").equals(ErrorCode.PRIVACY_POLICY_DOCS_OUTDATED.codeString, ignoreCase = true)) {
							result = ProfileConnectionData(LoginResult.DATA_PRIVACY_DOCS_OUTDATED)
							onResult?.invoke(result)
							return
						}

						// get throws JSONException when "errorCode" is missing. The outer catch
						// then logs it and reports INTERNAL_ERROR. When errorData is null, the
						// comparison is simply false.
						if (errorData?.get("errorCode") == "maximumLoginAttempts") {
							result = ProfileConnectionData(LoginResult.MAX_LOGIN_ATTEMPTS)
							onResult?.invoke(result)
							return
						}
					}
					// Example: errorCode "noTicket" gives NO_TICKET with the shop URL, if one was
					// readable. Other 401s give WRONG_TOKEN in email-verification mode and
					// WRONG_EMAIL_OR_PASSWORD otherwise. "loginBlocked" overrides both.
					401 -> {
						var ticketShopUrl: String? = null

						val noTicket = errorData?.optString("errorCode") == "noTicket"
						try {
							// A missing additionalData object, a missing key or a failed cast is
							// swallowed and leaves ticketShopUrl null.
							val additionalData = errorData?.get("additionalData") as JSONObject
							ticketShopUrl = additionalData.get("ticketShopUrl") as String
						} catch (e: Exception) {
							// discard exception
						}
						if (noTicket) {
							result = ProfileConnectionData(LoginResult.NO_TICKET, ticketShopUrl)
						} else {
							result = if (AppGlobals.cache.config.loginMode == LoginMode.EMAIL_WITH_VERIFICATION) {
								ProfileConnectionData(LoginResult.WRONG_TOKEN)
							} else {
								ProfileConnectionData(LoginResult.WRONG_EMAIL_OR_PASSWORD)
							}
						}

						if (errorData?.optString("errorCode") == "loginBlocked") {
							result = ProfileConnectionData(LoginResult.LOGIN_BLOCKED)
						}

						onResult?.invoke(result)
						return
					}
					// A 403 always means MATCH_REGISTRATION_NOT_ALLOWED here and never triggers a
					// logout.
					403 -> {
						result = ProfileConnectionData(LoginResult.MATCH_REGISTRATION_NOT_ALLOWED)
						onResult?.invoke(result)
						return
					}
				}

				if (!response.isSuccessful) {
					Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${errorBody?.string()}")
					onResult?.invoke(result)
					return
				}

				val body = response.body()
				if (body == null) {
					Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${errorBody?.string()}")
					onResult?.invoke(result)
					return
				}

				// The token is stored and parsed before the local profile check. A successful
				// response without a local profile therefore still updates the keystore and the
				// login flag, yet reports INTERNAL_ERROR.
				KeystoreHelper.put("jwt_app_device", body.token)
				parseLoginToken(body.token)

				val userProfile = userProfileStore.loadUserProfile()
				if (userProfile == null) {
					Log.e("BackendHelper", "no user profile found")
					onResult?.invoke(result)
					return
				}

				// The returned profile is merged into the existing local profile through
				// toUserProfile(userProfile) and then saved.
				userProfileStore.saveUserProfile(body.profile.toUserProfile(userProfile))
				AppUtils.getPreferences().edit().putLong("lastFavSyncTimestamp", 0).apply()
				trackLoginState(true)

				Log.d("BackendHelper", "match profile connected")
				result = ProfileConnectionData(LoginResult.OK)

				// The ticket login is started, and its completion only records lastTicketUpdate;
				// onResult does not wait for it.
				TicketParser().login({
					val timestamp = System.currentTimeMillis()
					AppUtils.getPreferences().edit().putLong("lastTicketUpdate", timestamp).apply()
				})

				// onResult runs in finally after appSyncClient.init, so the OK result reaches the
				// listener even when the AppSync sign-in fails.
				launch {
					try {
						appSyncClient.init()
					} catch (e: Exception) {
						Log.e("BackendHelper", "AppSync sign in failed", e)
					} finally {
						onResult?.invoke(result)
					}
				}
			} catch (e: Exception) {
				// Reports whatever result holds at this point. Example: if TicketParser().login
				// throws, result is already OK, so the listener receives OK even though an error
				// was logged.
				Log.e("BackendHelper", tag, e)
				onResult?.invoke(result)
			}
		}

		override fun onFailure(call: Call<MatchConnectProfileResponse>, t: Throwable) {
			Log.e("BackendHelper", tag, t)
			onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR))
		}
	}

	/**
	 * Handles a logo upload response. A 403 goes to onForbidden only when that handler is
	 * non-null. A 403 without a handler falls into the non-2xx branch and reports false.
	 */
	class ProfileLogoCallback(
		private val onForbidden: (() -> Unit)?,
		private val tag: String,
		private val onResult: ((Boolean) -> Unit)?
	) : Callback<MatchProfileLogoResponse> {
		override fun onResponse(call: Call<MatchProfileLogoResponse>, response: Response<MatchProfileLogoResponse>) {
			if (response.code() == 403 && onForbidden != null) {
				onForbidden.invoke()
				return
			} else if (!response.isSuccessful) {
				Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${response.errorBody()?.string()}")
				onResult?.invoke(false)
				return
			}

			// success becomes true only after the updated profile has been saved.
			var success = false
			try {
				val body = response.body()
				if (body == null) {
					Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${response.errorBody()?.string()}")
					return
				}

				// The stored profile is copied with the new logoUrl. With no stored profile there
				// is nothing to update, and the finally block reports false.
				val userProfile: UserProfile? = userProfileStore.loadUserProfile()?.copy(logoUrl = body.logoUrl)
				if (userProfile == null) {
					Log.e("BackendHelper", "no user profile found")
				}

				if (userProfile == null) {
					return
				}

				userProfileStore.saveUserProfile(userProfile)
				Log.d("BackendHelper", "profile logo uploaded: ${body.logoUrl}")
				success = true
			} catch (e: Exception) {
				Log.e("BackendHelper", tag, e)
			} finally {
				// reports failure for every path that did not reach the end of the try block
				onResult?.invoke(success)
			}
		}

		override fun onFailure(call: Call<MatchProfileLogoResponse>, t: Throwable) {
			Log.e("BackendHelper", tag, t)
			onResult?.invoke(false)
		}
	}

	/**
	 * Requests the backend to handle the given QR code.
	 * @return Null if the QR code has not been handled. Otherwise, a pair of the action identifier and the action
	 * parameter, to be processed by the client.
	 */
	suspend fun getStoredSessionTokenSuspend(qrCode: String): Pair<String, String?>? {
		var result: Pair<String, String?>? = null

		val tag = "handle qr code action failed"

		try {
			val response = backendApi.handleQrCodeAction(qrCode)

			val body = response.body()
			if (body == null) {
				Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${response.errorBody()?.string()}")
				return null
			}

			Log.d("BackendHelper", "qr code handled")

			// A body without actionType gives null, the same as an unhandled code, even though the
			// request succeeded.
			val actionType = body.actionType
			if (actionType != null) {
				result = Pair(actionType, body.actionParam)
			}
		} catch (e: Throwable) {
			if (e is CancellationException) throw e
			Log.e("BackendHelper", tag, e)
		}

		return result
	}

    /**
     * Read and written only under appDeviceMutex. It becomes true when the first listener is
     * queued and returns to false after the queue has been drained.
     */
    internal var isAppDeviceUpdateRunning = false

    private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * matchApi is read once, when the object is initialized; backendApi is a getter returning the
     * same client.
     */
    private val matchApi = AppGlobals.cache.matchApiClient
    internal val backendApi: MatchApiClient get() = matchApi
    internal val userProfileStore = AppGlobals.cache.userProfileStore
    private val loginFlowHandler = AppGlobals.cache.router

    /**
     * Holds the ids of profiles with a connection request in flight. Each id is added when a
     * request starts and removed on every exit path. The set is wrapped with synchronizedSet
     * because coroutines and callbacks change it from different threads.
     */
    internal val pendingProfileIdSet: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Listeners waiting for the running app device update. The list is touched only under
     * appDeviceMutex. Null entries are allowed and are skipped by ?.invoke.
     */
    internal val pendingUpdateAppDeviceCallbacks = mutableListOf<((AccessResult) -> Unit)?>()
    internal val appDeviceMutex = Mutex()
    /**
     * Serializes hasLocalConsent, sendPendingViewedProfiles and markProfileViewed. Their
     * read-modify-write of the pending viewed-ids preference therefore cannot interleave.
     */
    private val profileMutex = Mutex()

    private val appSyncClient: AppSyncClient
    private val tools: CsvExporter

    /**
     * Runs on the first access to BackendHelper, so AppGlobals must already provide an app context
     * at that point.
     */
    init {
        val entryPoint = EntryPointHolder.getEntryPoint(AppGlobals.getAppContext(), AppSyncServices::class.java)
        appSyncClient = entryPoint.appSyncClient()
        tools = entryPoint.tools()
    }

    /**
     * Posted to the main looper so callers on any thread can show the dialog.
     */
    internal fun showDialogOnMainThread(titleRes: Int, messageRes: Int, onConfirm: () -> Unit) {
        Handler(Looper.getMainLooper()).post { loginFlowHandler.loadRange(titleRes, messageRes, onConfirm) }
    }

    private fun requestLoginOnMainThread(onLoggedIn: () -> Unit) {
        Handler(Looper.getMainLooper()).post { loginFlowHandler.refresh(onLoggedIn) }
    }

    /**
     * Holds appDeviceMutex for the whole update. Example: a listener queued between
     * ensureAppDevice's unlock and this lock sees the flag as true and is served by this update. A
     * listener whose coroutine waits on the lock during the update finds the list cleared and the
     * flag false, so it starts a new update.
     */
    internal suspend fun handleOnHoldAppDeviceCallbacks() {
        appDeviceMutex.withLock {
            if (pendingUpdateAppDeviceCallbacks.isNotEmpty()) {
                val result = awaitUpdateAppDevice()
                for (pendingUpdateAppDeviceCallback in pendingUpdateAppDeviceCallbacks) {
                    pendingUpdateAppDeviceCallback?.invoke(result)
                }
            }
            pendingUpdateAppDeviceCallbacks.clear()
            isAppDeviceUpdateRunning = false
        }
    }

    /**
     * Forwards the login state and an optional listener to the router's login.
     */
    fun setState(state: LoginResult, listener: ((LoginResult) -> Unit)? = null) {
        loginFlowHandler.login(state, listener)
    }

    private fun trackLoginState(login: Boolean) {
        if (login) {
            val action = AnalyticsTracker.ScreenType.LOGIN.toString()
            val contentType = AnalyticsTracker.ContentType.NETWORKING.toString()
            AnalyticsTracker.getInstance().logActionEvent(action, "matchProfile_activate", contentType, null)
        } else {
            val action = AnalyticsTracker.ScreenType.LOGOUT.toString()
            val contentType = AnalyticsTracker.ContentType.NETWORKING.toString()
            AnalyticsTracker.getInstance().logActionEvent(action, "matchProfile_deactivate", contentType, null)
        }
    }

    /**
     * Runs on the IO dispatcher. A non-2xx response or a missing token becomes a CodedException
     * with the HTTP code, which toAppDeviceResult turns into FORBIDDEN or FAILED.
     */
    private suspend fun updateAppDevice() {
        withContext(Dispatchers.IO) {
            val response = updateOrCreateAppDevice()
            val token = response.body()?.token
            if (!response.isSuccessful || token == null) {
                throw CodedException(response.code(), "HTTP ${response.code()}")
            }
            KeystoreHelper.put("jwt_app_device", token)
            parseLoginToken(token)
        }
    }

    /**
     * Links category bindings to a match entity. A null id list does nothing. Ids without a
     * category of the given type are skipped. For types other than SOTUSER and MATCH, the binding
     * is saved but not attached to the entity.
     */
    private fun assignCategories(realm: Realm, sotUser: MatchEntity, categoryType: EntityType, categoryIds: List<String>?) {
        if (categoryIds == null) {
            return
        }
        val assignmentHelper = CategoryRepository.builder().realm(realm).build()
        val transaction = Realm.Transaction { transactionRealm ->
            Section.builder().realm(transactionRealm).build().use { categoryHelper ->
                for (categoryId in categoryIds) {
                    val category = categoryHelper.findById(categoryId) { it.categoryType == categoryType } ?: continue
                    val assignment = CategoryBinding()
                    assignment.category = category
                    assignment.setOwnerId(sotUser.realmId)
                    assignmentHelper.save(assignment)
                    when (categoryType) {
                        EntityType.SOTUSER -> sotUser.categories.add(assignment)
                        EntityType.MATCH -> sotUser.interests.add(assignment)
                        else -> {}
                    }
                }
            }
        }
        // Realm cannot nest transactions. When the caller already holds one, the work runs inside
        // it; otherwise a new transaction is opened.
        if (realm.isInTransaction) {
            transaction.execute(realm)
        } else {
            realm.executeTransaction(transaction)
        }
        assignmentHelper.close()
    }

    /**
     * Only an IllegalStateException from the update call leads to creating a new app device; any
     * other exception reaches the caller.
     */
    private suspend fun updateOrCreateAppDevice(): Response<AppDeviceResponse> {
        return try {
            matchApi.updateAppDevice()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "create new app device, update was impossible", e)
            matchApi.createAppDevice()
        }
    }

    internal fun uploadProfileLogo(file: File, onForbidden: () -> Unit, onResult: ((Boolean) -> Unit)?) {
        val mediaType = "image/*".toMediaType()
        val name = file.name
        // File.name holds no separator, so lastIndexOf returns -1 and substring starts at 0.
        // Example: "logo.png" stays "logo.png".
        val fileName = name.substring(file.name.lastIndexOf("/") + 1)
        val imagePart = MultipartBody.Part.createFormData("image", fileName, file.asRequestBody(mediaType))
        // A 403 calls onForbidden and does not call onResult; the forbidden handler from
        // ensureAppDevice recreates the device and retries once.
        matchApi.uploadProfileLogo(object : Callback<MatchProfileLogoResponse> {
            override fun onResponse(call: Call<MatchProfileLogoResponse>, response: Response<MatchProfileLogoResponse>) {
                if (response.code() == 403) {
                    onForbidden()
                    return
                }
                if (!response.isSuccessful) {
                    Log.e(TAG, "could not upload profile logo: HTTP ${response.code()}")
                }
                onResult?.invoke(response.isSuccessful)
            }

            override fun onFailure(call: Call<MatchProfileLogoResponse>, t: Throwable) {
                Log.e(TAG, "could not upload profile logo", t)
                onResult?.invoke(false)
            }
        }, imagePart)
    }

    /**
     * Returns null when the body cannot be read as JSON. The dataPrivacyDocsOutdated flag takes
     * precedence over the code string. An unknown code string is logged and also gives null.
     * Reading the body consumes its stream.
     */
    internal fun parseErrorCode(errorBody: ResponseBody): ErrorCode? {
        var errorCode: ErrorCode? = null
        val json: JSONObject
        try {
            val stream = AppUtils.wrapStream(errorBody.byteStream())
            json = JSONObject(AppUtils.readString(stream))
        } catch (e: Exception) {
            return errorCode
        }
        if (json.optBoolean("dataPrivacyDocsOutdated")) {
            return ErrorCode.PRIVACY_POLICY_DOCS_OUTDATED
        }
        // optString with a null fallback returns null when "code" is absent, so no lookup is
        // attempted then.
        val code: String? = json.optString("code", null)
        if (code != null) {
            try {
                errorCode = ErrorCode.fromCodeString(code)
            } catch (e: Exception) {
                Log.w(TAG, "unknown error code: $code", e)
            }
        }
        return errorCode
    }

    /**
     * Does nothing when no Exhibitor with this realmId is stored locally; the status and info are
     * written in one transaction.
     */
    internal fun updateOrgaConnectionStatus(orgaId: String, connectionInfo: String?, connectionStatus: MatchConnectionStatus) {
        AppGlobals.cache.matchRealm.use { realm ->
            val organization = realm.where<Exhibitor>().equalTo("realmId", orgaId).findFirst()
            if (organization != null) {
                realm.executeTransaction {
                    organization.connectionStatus = connectionStatus
                    organization.connectionInfo = connectionInfo
                }
            }
        }
    }

    /**
     * Adapts the continuation to the CsvExporter callback interface expected by
     * downloadProfileLogo.
     */
    private fun fileCallback(continuation: CancellableContinuation<File>): CsvExporter.Callback {
        return FileCallbackAdapter(continuation)
    }

    /**
     * When authData is present, it answers OK without any network call. Otherwise it waits for a
     * queued update; FORBIDDEN leads to one recreation, and FAILED is returned as it is.
     */
    private suspend fun awaitEnsureAppDevice(): AccessResult {
        if (matchApi.authData != null) {
            return AccessResult.OK
        }
        val result = awaitAppDevice()
        return when (result) {
            AccessResult.FORBIDDEN -> recreateAppDevice()
            else -> result
        }
    }

    /**
     * Also resets the analytics default parameters, so tracking picks up the new login state.
     */
    private fun storeLoginFlag(isSignedIn: Boolean) {
        AppUtils.getPreferences().edit().putBoolean("IsLoggedIn", isSignedIn).apply()
        AnalyticsTracker.getInstance().setDefaultParameters()
    }

    /**
     * The user counts as signed in exactly when the JWT carries a non-null sotUserId claim. A
     * token that cannot be decoded makes the JWT constructor throw before the flag is written.
     */
    private fun parseLoginToken(idToken: String): Boolean {
        val isSignedIn = JWT(idToken).getClaim("sotUserId").asString() != null
        storeLoginFlag(isSignedIn)
        return isSignedIn
    }

    /**
     * Fills matchItems with pairs. The first element is set for resolved person items. The second
     * element is set only for orga requests made by the user; resolveMatchItems later turns those
     * into exhibitor items. A group with both a sotUser and an orga request can add two entries.
     */
    private fun collectMatchItems(
        realm: Realm,
        groups: List<RequestGroupJson>,
        extraProfiles: List<MatchPersonJson>?,
        matchItems: MutableList<Pair<ValueHolder<*>?, RequestGroupJson?>>
    ) {
        val persistenceHelper = MatchEntityBuilder.builder().setDataSource(BitmaskFlag.MATCH).realm(realm).build()
        // The user's own id tells an orga request made by the user apart from one made by another
        // person.
        val ownSotUserId = userProfileStore.loadUserProfile()?.id
        // Extra profiles are persisted first and indexed by realmId, so requests that name them
        // resolve without a Realm query.
        val extraSotUsers: Map<String, MatchEntity> = extraProfiles
            ?.map { persistSotUser(persistenceHelper, it) }
            ?.associate { it.realmId to it }
            ?: emptyMap()
        for (group in groups) {
            val sotUserJson = group.sotUser
            if (sotUserJson != null) {
                val sotUser = persistSotUser(persistenceHelper, sotUserJson)
                matchItems.add(Pair(SotUserItem(sotUser, group.group), null))
            }
            // Groups without an orga request, or whose request has no sotUserId, add nothing
            // beyond their sotUser entry.
            val orgaConnectionRequest = group.orgaConnectionRequest ?: continue
            val sotUserId = orgaConnectionRequest.sotUserId ?: continue
            if (sotUserId == ownSotUserId) {
                matchItems.add(Pair(null, group))
                continue
            }
            // Falls back to a stored MatchEntity, copied out of Realm. If neither lookup finds the
            // person, the group adds no entry for the request.
            val sotUser = extraSotUsers[sotUserId]
                ?: realm.where<MatchEntity>().equalTo("realmId", sotUserId).findFirst()?.let { realm.copyFromRealm(it) }
            if (sotUser != null) {
                matchItems.add(Pair(SotUserItem(sotUser, group.group), null))
            }
        }
        persistenceHelper.close()
    }

    /**
     * Converts the JSON, computes the display name and sort key, links the person and connected
     * users, saves the entity, and attaches categories and interests. It returns an unmanaged
     * copy, which stays usable after the Realm is closed.
     */
    private fun persistSotUser(
        persistenceHelper: MatchEntityBuilder,
        userProfileJson: MatchPersonJson,
        replaceExisting: Boolean = false
    ): MatchEntity {
        val realm = persistenceHelper.getRealm()
        var sotUser = userProfileJson.toSeriesOfTopicUser()
        sotUser.updateDisplayName()
        sotUser.updateSortKey()
        val transaction = Realm.Transaction {
            val existingSotUser = realm.where<MatchEntity>().equalTo("realmId", sotUser.realmId).findFirst()
            // The stored record's person link is cleared first. A new link is set only when the
            // JSON names a person found in Realm.
            existingSotUser?.person = null
            val personId = userProfileJson.person
            if (personId != null) {
                sotUser.person = realm.where<ProfileEntity>().equalTo("realmId", personId).findFirst()
            }
            val connectedSotUserIds = userProfileJson.connectedSotUsers
            if (connectedSotUserIds != null) {
                val connectedSotUsers = realm.where<MatchEntity>()
                    .oneOf("realmId", connectedSotUserIds.toTypedArray())
                    .findAll()
                // Only connected users already stored are linked; ids with no stored entity are
                // left out.
                sotUser.connectedSotUsers = RealmList<MatchEntity>().apply { addAll(connectedSotUsers) }
            }
            val managedSotUser = if (replaceExisting) {
                persistenceHelper.save(sotUser)
            } else {
                persistenceHelper.save(sotUser)
            }
            assignCategories(realm, managedSotUser, EntityType.SOTUSER, userProfileJson.categories)
            assignCategories(realm, managedSotUser, EntityType.MATCH, userProfileJson.interests)
            // myConnectionViewed is set on the unmanaged copy after copyFromRealm. The value is
            // returned to the caller but not written to Realm, and it defaults to true when the
            // JSON omits it.
            sotUser = realm.copyFromRealm(managedSotUser)
            sotUser.myConnectionViewed = userProfileJson.myConnectionViewed ?: true
        }
        if (realm.isInTransaction) {
            transaction.execute(realm)
        } else {
            realm.executeTransaction(transaction)
        }
        return sotUser
    }

    /**
     * Called under appDeviceMutex by handleOnHoldAppDeviceCallbacks; it turns any exception from
     * the update into an AccessResult.
     */
    internal suspend fun awaitUpdateAppDevice(): AccessResult {
        return try {
            updateAppDevice()
            AccessResult.OK
        } catch (e: Exception) {
            toAppDeviceResult(e)
        }
    }

    private fun persistUserAnswerOptions(
        userAnswerOptionPersistenceHelper: UserAnswerOptionPersistenceHelper,
        userAnswerOptions: List<QuestionOption>
    ) {
        // Saves in the caller's open transaction if there is one, because Realm transactions
        // cannot nest.
        val realm = userAnswerOptionPersistenceHelper.getRealm()
        val transaction = Realm.Transaction { userAnswerOptionPersistenceHelper.saveAll(userAnswerOptions) }
        if (realm.isInTransaction) {
            transaction.execute(realm)
        } else {
            realm.executeTransaction(transaction)
        }
    }

    /**
     * Example: an update failing with HTTP 403 gives FORBIDDEN, HTTP 500 gives FAILED, and a
     * non-coded exception gives FAILED. Only a null error gives OK.
     */
    private fun toAppDeviceResult(error: Throwable?): AccessResult {
        if (error != null) {
            return if (error is CodedException) {
                if (error.code == 403) AccessResult.FORBIDDEN else AccessResult.FAILED
            } else {
                AccessResult.FAILED
            }
        }
        return AccessResult.OK
    }

    /**
     * Builds a ConnectProfileCallback that logs its failures under a fixed tag and reports to the
     * listener.
     */
    internal fun connectProfileCallback(listener: ConnectToMatchBackendListener?): Callback<MatchConnectProfileResponse> {
        return ConnectProfileCallback(listener, "could not connect match profile")
    }

    private fun persistUserQuestions(
        userQuestionPersistenceHelper: UserQuestionPersistenceHelper,
        userQuestions: List<OrderedInterest>
    ) {
        val realm = userQuestionPersistenceHelper.getRealm()
        val transaction = Realm.Transaction { userQuestionPersistenceHelper.saveAll(userQuestions) }
        if (realm.isInTransaction) {
            transaction.execute(realm)
        } else {
            realm.executeTransaction(transaction)
        }
    }

    /**
     * Posts the initiated event and marks the id pending. Without a local profile, it requests a
     * login and, once logged in, posts a successful event with UNRELATED. In that case the pending
     * id is removed at once rather than after the login.
     */
    private fun requestConnection(targetPersonId: String, action: MatchApiClient.ConnectionAction, message: String?) {
        EventBus.getDefault().post(MatchConnectionRequestInitiatedEvent(action, targetPersonId))
        pendingProfileIdSet.add(targetPersonId)
        val userProfile = userProfileStore.loadUserProfile()
        if (userProfile == null) {
            requestLoginOnMainThread {
                EventBus.getDefault().post(MatchConnectionRequestSuccessfulEvent(action, targetPersonId, MatchConnectionStatus.UNRELATED))
            }
            pendingProfileIdSet.remove(targetPersonId)
            return
        }
        // If no app device can be obtained, the id is released and a successful event with
        // UNRELATED is posted, not a failed one.
        ensureAppDevice({
            pendingProfileIdSet.remove(targetPersonId)
            EventBus.getDefault().post(MatchConnectionRequestSuccessfulEvent(action, targetPersonId, MatchConnectionStatus.UNRELATED))
        }) {
            launch {
                // A null result posts the failed event. On success, requestSotUserConnection posts
                // the successful event itself and clears the pending id.
                requestSotUserConnection(targetPersonId, action, message) ?: run {
                    pendingProfileIdSet.remove(targetPersonId)
                    EventBus.getDefault().post(MatchConnectionRequestFailedEvent(action, targetPersonId))
                }
            }
        }
    }

    /**
     * A 403 is passed to onForbidden and does not call onResult; other responses report whether
     * they were 2xx.
     */
    internal fun deleteProfileLogo(onForbidden: () -> Unit, onResult: ((Boolean) -> Unit)?) {
        matchApi.deleteProfileLogo(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.code() == 403) {
                    onForbidden()
                    return
                }
                if (!response.isSuccessful) {
                    Log.e(TAG, "could not delete profile logo: HTTP ${response.code()}")
                }
                onResult?.invoke(response.isSuccessful)
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.e(TAG, "could not delete profile logo", t)
                onResult?.invoke(false)
            }
        })
    }

    /**
     * Persists and collects the items inside one transaction. Exhibitor entries are then resolved
     * from the same Realm after the transaction, before use closes it.
     */
    private fun createMatchItems(groups: List<RequestGroupJson>, extraProfiles: List<MatchPersonJson>?): List<ValueHolder<*>> {
        val matchItemsWithoutExhibitors = mutableListOf<Pair<ValueHolder<*>?, RequestGroupJson?>>()
        return AppGlobals.cache.matchRealm.use { realm ->
            realm.executeTransaction { collectMatchItems(it, groups, extraProfiles, matchItemsWithoutExhibitors) }
            resolveMatchItems(matchItemsWithoutExhibitors, realm)
        }
    }

    /**
     * Extra profiles are persisted before the main ones so that connected-user links can find
     * them. Only the main profiles are returned, as unmanaged copies in input order. The helper
     * closes its Realm after the transaction.
     */
    internal fun persistProfiles(
        extraProfileJsons: List<MatchPersonJson>,
        profileJsons: List<MatchPersonJson>,
        replaceExisting: Boolean = false
    ): List<MatchEntity> {
        val persistenceHelper = MatchEntityBuilder.builder().setDataSource(BitmaskFlag.MATCH).build()
        var unmanagedSotUsers: List<MatchEntity> = emptyList()
        persistenceHelper.getRealm().executeTransaction {
            for (extraProfileJson in extraProfileJsons) {
                persistSotUser(persistenceHelper, extraProfileJson, replaceExisting)
            }
            unmanagedSotUsers = profileJsons.map { persistSotUser(persistenceHelper, it, replaceExisting) }
        }
        persistenceHelper.close()
        return unmanagedSotUsers
    }

    private fun resetLocalMatchData() {
        // Selects records with non-empty notes or a non-zero favoriteTimestamp; clearUserData is
        // then run on each of them.
        AppGlobals.cache.userDataRealm.use { realm ->
            val bookmarks = realm.where<EntityRecord>()
                .isNotNull("notes")
                .isNotEmpty("notes")
                .or()
                .notEqualTo("favoriteTimestamp", 0L)
                .findAll()
            realm.executeTransaction {
                for (bookmark in bookmarks) {
                    bookmark.clearUserData()
                }
            }
        }
        AppGlobals.cache.matchRealm.use { realm ->
            val ticketHelperBuilder = TicketRepository.builder()
            val dataSource = BitmaskFlag.MATCH
            val ticketHelper = ticketHelperBuilder.setDataSource(dataSource).realm(realm).build()
            val ticketDocumentHelper = FileStore.builder().setDataSource(dataSource).realm(realm).build()
            // Every ticket the helper covers is marked unconfirmed, so removeUnconfirmed then
            // drops them. Documents are also marked unconfirmed, and only their files are deleted
            // below.
            ticketHelper.setConfirmationForAll(false)
            ticketDocumentHelper.setConfirmationForAll(false)
            ticketHelper.removeUnconfirmed()
            for (ticketDocument in ticketDocumentHelper.findAll()) {
                val fileName = ticketDocument.fileName ?: continue
                // The result of delete is ignored, so a missing file is skipped without notice.
                File(AppUtils.getTicketDirectory(), fileName).delete()
            }
            Log.i(TAG, "Tickets deleted.")
            val sotUsers = realm.where<MatchEntity>().findAll()
            val connectionEntries = realm.where<ConnectionEntry>().findAll()
            // Connection entries are deleted in the same transaction that clears the users'
            // contact fields.
            realm.executeTransaction {
                // Only the contact information is removed, the profiles themselves stay
                for (sotUser in sotUsers) {
                    sotUser.email = null
                    sotUser.phone = null
                    sotUser.mobilePhone = null
                    sotUser.contactChannels.clear()
                }
                connectionEntries.deleteAllFromRealm()
            }
            // The drawer is refreshed only when an activity is currently tracked.
            AppGlobals.cache.activityTracker.activity?.refreshDrawer()
            Log.i(TAG, "Contact information of remaining user profiles reset.")
        }
    }

    /**
     * Each answer option is linked to its question by id in the helper's Realm. The questions must
     * be saved first, or the link stays null; fetchUserQuestionsAndAnswerOptions keeps that order.
     */
    private fun saveUserAnswerOptions(realm: Realm, questions: List<UserQuestionJson>) {
        val persistenceHelper = UserAnswerOptionPersistenceHelper.builder().setDataSource(BitmaskFlag.MATCH).realm(realm).build()
        val userAnswerOptions = ArrayList<QuestionOption>()
        for (question in questions) {
            val answerOptions = question.answerOptions
            if (answerOptions != null) {
                for (answerOptionJson in answerOptions) {
                    val answerOption = answerOptionJson.toUserAnswerOption()
                    val defaultRealm = persistenceHelper.getRealm()
                    answerOption.question = defaultRealm.where<OrderedInterest>().equalTo("realmId", question.id).findFirst()
                    userAnswerOptions.add(answerOption)
                }
            }
        }
        persistUserAnswerOptions(persistenceHelper, userAnswerOptions)
        persistenceHelper.close()
    }

    /**
     * Runs [action] once an app device exists. [action] gets a handler for forbidden responses that
     * recreates the app device and retries once; [onFailure] is called if no app device can be obtained.
     */
    private fun ensureAppDevice(onFailure: () -> Unit, action: (onForbidden: () -> Unit) -> Unit) {
        // The retry passes onFailure as the forbidden handler. A second 403 therefore ends in
        // onFailure instead of recreating the device again.
        val onForbidden: () -> Unit = {
            launch {
                if (recreateAppDevice() == AccessResult.OK) {
                    action(onFailure)
                } else {
                    onFailure()
                }
            }
        }
        // When auth data already exists, the action runs at once on the calling thread without
        // waiting for the device queue.
        if (matchApi.authData != null) {
            action(onForbidden)
            return
        }
        // Otherwise the action runs from the queue's coroutine once the update reports OK.
        ensureAppDevice { result ->
            if (result == AccessResult.OK) {
                action(onForbidden)
            } else {
                onFailure()
            }
        }
    }

    /**
     * Converts each question and saves them all in the caller's transaction when one is open.
     */
    private fun saveUserQuestions(realm: Realm, questions: List<UserQuestionJson>) {
        val persistenceHelper = UserQuestionPersistenceHelper.builder().setDataSource(BitmaskFlag.MATCH).realm(realm).build()
        val userQuestions = questions.map { it.toUserQuestion() }
        persistUserQuestions(persistenceHelper, userQuestions)
        persistenceHelper.close()
    }

    @Throws(MessageException::class)
    private suspend fun ensureAppDeviceOrFail() {
        // FAILED, or FORBIDDEN remaining after a recreation, becomes a MessageException for the
        // caller.
        when (awaitEnsureAppDevice()) {
            AccessResult.OK -> return
            else -> throw MessageException("New user login is required.")
        }
    }

    private suspend fun recreateAppDevice(): AccessResult {
        Log.d(TAG, "update app device unsuccessful, creating a new one")
        // The stored JWT is removed before a new device is requested. If the request fails, no old
        // token remains under "jwt_app_device". awaitAppDevice joins a running update if one is in
        // progress.
        KeystoreHelper.remove("jwt_app_device")
        val result = awaitAppDevice()
        when (result) {
            AccessResult.OK -> Log.d(TAG, "App device recreated.")
            else -> Log.d(TAG, "Recreating app device failed.")
        }
        return result
    }

    /**
     * Builds a RegisterProfileCallback for the given email with a fixed failure tag.
     */
    internal fun registerProfileCallback(
        email: String,
        listener: ConnectToMatchBackendListener?
    ): Callback<MatchRegisterProfileResponse> {
        return RegisterProfileCallback(email, "could not register match profile", listener)
    }

    /**
     * Keeps the input order. Pairs with both elements null are skipped. An orga request whose
     * Exhibitor is not stored locally is dropped.
     */
    private fun resolveMatchItems(
        matchItemPairs: List<Pair<ValueHolder<*>?, RequestGroupJson?>>,
        realm: Realm
    ): List<ValueHolder<*>> {
        val matchItems = ArrayList<ValueHolder<*>>()
        for ((matchItem, group) in matchItemPairs) {
            if (matchItem != null) {
                matchItems.add(matchItem)
                continue
            }
            if (group == null) {
                continue
            }
            val orgaConnectionRequest = group.orgaConnectionRequest ?: continue
            val organization = realm.where<Exhibitor>()
                .equalTo("realmId", orgaConnectionRequest.orgaId)
                .findFirst() ?: continue
            val unmanagedOrganization = realm.copyFromRealm(organization)
            matchItems.add(ExhibitorItem(unmanagedOrganization, group.group))
        }
        return matchItems
    }

    /**
     * Propagates a MessageException when no app device is available and any transport exception.
     * markProfileViewed catches these, while sendPendingViewedProfiles does not.
     */
    internal suspend fun sendViewedProfiles(profileIds: Collection<String>): Boolean = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        matchApi.setConnectionsViewed(profileIds.toList()).isSuccessful
    }

    internal fun pendingViewedProfileIdsKey(): String {
        val environment = AppUtils.getEnvironment()
        // The key differs per environment. Example: environment "test" gives
        // "pendingViewwedProfileIdsTest".
        return "pendingViewwedProfileIds" + environment.capitalize()
    }

    @get:Throws(InterruptedException::class)
    val storedSessionTimestamps: Pair<Long, Long>?
        get() = runBlocking {
            getUnviewedConnections()
        }

    suspend fun handleLogout(response: MatchLogoutResponse? = null) {
        // Without a response, the app device is recreated. With a response, its token is stored
        // and parsed first, so the "IsLoggedIn" flag matches the new token before the local data
        // is cleared.
        if (response == null) {
            recreateAppDevice()
        } else {
            KeystoreHelper.put("jwt_app_device", response.token)
            parseLoginToken(response.token)
        }
        // The stored password and the cached instant connect QR content are removed, so the next
        // fetchInstantConnectQrContent asks the backend again.
        KeystoreHelper.remove("login_password")
        KeystoreHelper.remove("instant_connect_qr_content")

        userProfileStore.clearProfile()
        resetLocalMatchData()
        trackLoginState(false)

        Log.d(TAG, "user profile deleted")
    }

    suspend fun resolveQrContent(qrContent: String): Pair<String, String> = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        // checkNotNull throws IllegalStateException when the body, actionType or actionParam is
        // missing.
        val body = checkNotNull(matchApi.handleQrCodeAction(qrContent).body())
        checkNotNull(body.actionType) to checkNotNull(body.actionParam)
    }

    /**
     * Example: with ticket grades required, access needs a stored ticket graded PRESS, FULL or
     * GUEST, and a ticket with any other grade gives false. A logged-out user gets false unless
     * checkLogin is false.
     */
    fun hasNetworkingAccess(checkLogin: Boolean = true): Boolean {
        if (checkLogin && !isLoggedInStored()) {
            return false
        }
        if (AppGlobals.cache.config.isTicketGradeRequired()) {
            val gradeNames = arrayOf("PRESS", "FULL", "GUEST")
            return AppGlobals.cache.matchRealm.use { realm ->
                realm.where<Ticket>().oneOf("gradeName", gradeNames).findFirst() != null
            }
        }
        return true
    }

    suspend fun loginWithPassword(password: String): Boolean = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        // Returns the parseLoginToken result, so a stored token without a sotUserId claim gives
        // false.
        val token = matchApi.loginWithPassword(password).body()?.token ?: return@withContext false
        KeystoreHelper.put("jwt_app_device", token)
        parseLoginToken(token)
    }

    fun updateProfile(userProfile: UserProfile, listener: ((UserProfile?) -> Unit)?) {
        // The local profile is saved only after a 2xx response with a body. A 403 recreates the
        // device and retries once through onForbidden.
        ensureAppDevice({ listener?.invoke(null) }) { onForbidden ->
            matchApi.updateProfile(object : Callback<MatchPersonJson> {
                override fun onResponse(call: Call<MatchPersonJson>, response: Response<MatchPersonJson>) {
                    if (response.code() == 403) {
                        onForbidden()
                        return
                    }
                    if (!response.isSuccessful || response.body() == null) {
                        Log.e(TAG, "could not update user profile: HTTP ${response.code()}")
                        listener?.invoke(null)
                        return
                    }
                    userProfileStore.saveUserProfile(userProfile)
                    listener?.invoke(userProfile)
                }

                override fun onFailure(call: Call<MatchPersonJson>, t: Throwable) {
                    Log.e(TAG, "could not update user profile", t)
                    listener?.invoke(null)
                }
            }, MatchPersonJson.fromUserProfile(userProfile))
        }
    }

    suspend fun requestInstantConnection(qrContent: String): MatchConnectionResult = withContext(Dispatchers.IO) {
        // The action parameter from the resolved QR code is used as the target sotUserId. Any
        // failure in resolving or requesting throws instead of returning null.
        val sotUserId = resolveQrContent(qrContent).second
        checkNotNull(requestSotUserConnection(sotUserId, MatchApiClient.ConnectionAction.REQUEST, null, qrContent))
    }

    /**
     * Instant connect with the token read from another user's QR code.
     */
    suspend fun fetchTicketsForUser(token: String): MatchConnectionResult? = instantConnectCoroutine(token)

    fun updateProfileLogo(file: File?, listener: ((Boolean) -> Unit)?) {
        // A null file deletes the logo, otherwise the file is uploaded; both share the same
        // forbidden retry.
        ensureAppDevice({ listener?.invoke(false) }) { onForbidden ->
            if (file == null) {
                deleteProfileLogo(onForbidden, listener)
            } else {
                uploadProfileLogo(file, onForbidden, listener)
            }
        }
    }

    fun isLoggedInStored(): Boolean {
        // The preference serves as the stored answer. Only when it is missing is the keystore
        // token parsed and the flag written. Example: no preference and no token writes false and
        // returns false.
        if (AppUtils.getPreferences().contains("IsLoggedIn")) {
            return AppUtils.getPreferences().getBoolean("IsLoggedIn", false)
        }
        val token = KeystoreHelper.get("jwt_app_device")
        if (token == null) {
            storeLoginFlag(false)
            return false
        }
        return parseLoginToken(token)
    }

    fun logout(listener: ((Boolean) -> Unit)?) {
        // A missing body reports false without logging out. Otherwise handleLogout completes
        // before the listener gets true, inside this object's scope.
        ensureAppDevice({ listener?.invoke(false) }) { onForbidden ->
            matchApi.logout(object : Callback<MatchLogoutResponse> {
                override fun onResponse(call: Call<MatchLogoutResponse>, response: Response<MatchLogoutResponse>) {
                    if (response.code() == 403) {
                        onForbidden()
                        return
                    }
                    val logoutResponse = response.body()
                    if (logoutResponse == null) {
                        listener?.invoke(false)
                        return
                    }
                    launch {
                        handleLogout(logoutResponse)
                        listener?.invoke(true)
                    }
                }

                override fun onFailure(call: Call<MatchLogoutResponse>, t: Throwable) {
                    listener?.invoke(false)
                }
            })
        }
    }

    fun ensureAppDevice(listener: ((AccessResult) -> Unit)? = null) {
        // Queues the listener and claims the flag in one locked step, so exactly one coroutine
        // starts draining the queue while later callers only add their listeners.
        launch {
            val startUpdate = appDeviceMutex.withLock {
                pendingUpdateAppDeviceCallbacks.add(listener)
                val notRunning = !isAppDeviceUpdateRunning
                isAppDeviceUpdateRunning = true
                notRunning
            }
            if (startUpdate) {
                handleOnHoldAppDeviceCallbacks()
            }
        }
    }

    /**
     * Used after a request could not be sent or failed: an app device update is started, and
     * [action] runs on the main thread once it has ended, whatever its result.
     */
    fun ensureAppDeviceOnMain(action: () -> Unit) {
        ensureAppDevice { Handler(Looper.getMainLooper()).post(action) }
    }

    /**
     * Fetches the match profile of one person and stores it.
     */
    suspend fun loadSotUser(personId: String) = FetchUserProfileTask(personId)()

    suspend fun isUserInContacts(eventDateId: String): Boolean = hasRegisteredInterestCheck(eventDateId)

    suspend fun registerInterest(eventDateId: String): Boolean = registerUserForEventDate(eventDateId)

    val loginState: AccountActivationActivity.ActivationState get() {
        if (isLoggedInStored()) {
            return AccountActivationActivity.ActivationState.LOGGED_IN
        }
        val userProfile = userProfileStore.loadUserProfile()
        if (userProfile?.id != null) {
            return if (AppGlobals.cache.config.loginMode == OnboardingConfig.LoginMode.EMAIL_WITH_VERIFICATION) {
                AccountActivationActivity.ActivationState.ENTER_TOKEN
            } else {
                AccountActivationActivity.ActivationState.INIT
            }
        }
        return if (AppGlobals.cache.config.isLoginInfoShown()) {
            AccountActivationActivity.ActivationState.INFO
        } else {
            AccountActivationActivity.ActivationState.INIT
        }
    }

    /**
     * Suspends until fetchDataPrivacyDocAsync invokes its listener, which must happen exactly
     * once.
     */
    suspend fun fetchDataPrivacyDoc(): MatchDataPrivacyDoc? = suspendCancellableCoroutine { continuation ->
        fetchDataPrivacyDocAsync { continuation.resume(it) }
    }

    /**
     * If the caller is cancelled, the queued update still runs; kotlinx ignores a resume on a
     * cancelled continuation.
     */
    suspend fun awaitAppDevice(): AccessResult = suspendCancellableCoroutine { continuation ->
        ensureAppDevice { continuation.resume(it) }
    }

    suspend fun fetchProfileByToken(ssoToken: String): ProfileConnectionData = suspendCancellableCoroutine { continuation ->
        loginWithSsoToken(ssoToken) { continuation.resume(it) }
    }

    suspend fun uploadProfileLogoSuspend(file: File?): Boolean = suspendCancellableCoroutine { continuation ->
        updateProfileLogo(file) { continuation.resume(it) }
    }

    /**
     * Resumes with true when updateProfile reports a profile and false when it reports null.
     */
    suspend fun updateUserProfile(profile: UserProfile): Boolean = suspendCancellableCoroutine { continuation ->
        updateProfile(profile) { continuation.resume(it != null) }
    }

    fun loginWithUserToken(token: String, listener: ConnectToMatchBackendListener?) {
        // InternalErrorReporter is the handler used when no app device can be obtained;
        // SendUpdateAction receives the forbidden handler.
        ensureAppDevice(InternalErrorReporter(listener), SendUpdateAction(listener, token))
    }

    suspend fun createEventDateAccessRequest(eventDateId: String, sotUserId: String): EventDateAccessStatusResponseJson? {
        // No app device check is made here. Non-2xx responses and exceptions give null.
        return try {
            val response = matchApi.createEventDateAccessRequest(eventDateId, sotUserId)
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in createEventDateAccessRequest", e)
            null
        }
    }

    suspend fun declineConnection(profileId: String): Boolean = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        // Sends the SUSPEND action for the profile and returns whether the response was 2xx.
        matchApi.createPersonConnection(userProfileStore.requireUserProfile(), profileId, MatchApiClient.ConnectionAction.SUSPEND, null, null).isSuccessful
    }

    suspend fun deleteUserProfile(): Boolean {
        ensureAppDeviceOrFail()

        val response = matchApi.deleteProfile()
        val code = response.code()
        // Example: a 404 calls handleLogout without a response, which recreates the device, and
        // returns true. A 2xx response without a body gives false and does not log out.
        if (code == 404) {
            // Not an error. Profile is already deleted. Treat as logout case.
            handleLogout()
            return true
        }
        if (!response.isSuccessful) {
            Log.e(TAG, "Could not delete user profile: HTTP $code\n${response.errorBody()?.string()}")
            return false
        }
        val logoutResponse = response.body()
        if (logoutResponse == null) {
            Log.e(TAG, "Could not delete user profile: HTTP $code\n${response.errorBody()?.string()}")
        }
        if (logoutResponse == null) {
            return false
        }
        handleLogout(logoutResponse)
        return true
    }

    suspend fun hasLocalConsent(): Boolean {
        return withContext(Dispatchers.IO) {
            // Holds profileMutex across the device check and the profile fetch. It returns false
            // without a device, otherwise whatever fetchUserProfileFromBackend returns.
            profileMutex.withLock {
                if (awaitEnsureAppDevice() != AccessResult.OK) return@withLock false
                fetchUserProfileFromBackend()
            }
        }
    }

    /**
     * Starts hasLocalConsent without waiting for it.
     */
    fun refreshProfileData() {
        launch { hasLocalConsent() }
    }

    fun fetchDataPrivacyDocAsync(listener: ((MatchDataPrivacyDoc?) -> Unit)?) {
        // FetchPrivacyDocsAction is the failure handler; PrivacyDocsFetchCallback runs once a
        // device is available.
        ensureAppDevice(FetchPrivacyDocsAction(listener), PrivacyDocsFetchCallback(listener))
    }

    suspend fun verifyEmailToken(token: String): Boolean = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        // A response without a token gives false. A token without a sotUserId claim is still
        // stored, but it returns false and no login is tracked.
        val jwt = matchApi.verifyEmailToken(token).body()?.token ?: return@withContext false
        KeystoreHelper.put("jwt_app_device", jwt)
        val isSignedIn = parseLoginToken(jwt)
        if (isSignedIn) {
            trackLoginState(true)
        }
        isSignedIn
    }

    suspend fun fetchMatchItems(
        matchItemType: MatchApiClient.MatchItemType,
        page: Int,
        pageSize: Int,
        query: String?
    ): MatchItemsPage {
        ensureAppDeviceOrFail()

        // A missing local profile throws before any request. A 403 logs out and throws
        // MessageException. Other non-2xx responses throw IllegalStateException with the status
        // code as the message.
        val userProfile = userProfileStore.loadUserProfile() ?: throw IllegalStateException("no user profile found")
        val response = matchApi.getItems(matchItemType, userProfile, page, pageSize, query ?: "")

        if (response.code() == 403) {
            handleLogout()
            throw MessageException("New user login is required.")
        }
        if (!response.isSuccessful) {
            Log.e(TAG, "HTTP ${response.code()}\n${response.errorBody()?.toString()}")
            throw IllegalStateException(response.code().toString())
        }

        val itemsResponse = response.body() ?: throw IllegalStateException("Response was empty")
        // Null items become an empty list, and a null unviewed total becomes 0.
        val matchItems = createMatchItems(itemsResponse.items ?: emptyList(), itemsResponse.extraItems)
        val totalUnviewedConnections = itemsResponse.totalUnviewedConnections?.toInt()
        return MatchItemsPage(matchItems, totalUnviewedConnections ?: 0, page, itemsResponse.hasNextPage)
    }

    fun registerMatchProfile(email: String, password: String? = null, listener: ConnectToMatchBackendListener? = null) {
        // LoginRequest receives the password, email and listener once an app device is available.
        ensureAppDevice(InternalErrorReporter(listener), LoginRequest(password, email, listener))
    }

    fun sendPendingViewedProfiles() {
        // Does nothing without a local profile. The stored key is removed only after the backend
        // has accepted the set.
        userProfileStore.loadUserProfile() ?: return
        launch(Dispatchers.IO) {
            profileMutex.withLock {
                val key = pendingViewedProfileIdsKey()
                val preferences = AppUtils.getPreferences()
                val profileIds = preferences.getStringSet(key, emptySet()) ?: emptySet()
                if (profileIds.isNotEmpty() && sendViewedProfiles(profileIds)) {
                    preferences.edit().remove(key).apply()
                }
            }
        }
    }

    suspend fun markProfileViewed(profileId: String) {
        withContext(Dispatchers.IO) {
            profileMutex.withLock {
                val key = pendingViewedProfileIdsKey()
                val preferences = AppUtils.getPreferences()
                // Example: stored {"a","b"} and profileId "c" sends {"a","b","c"}. On failure
                // those three are stored so the next call retries them, and marking "a" again
                // still sends two ids because set addition drops duplicates.
                val profileIds = (preferences.getStringSet(key, emptySet()) ?: emptySet()) + profileId
                val sent = try {
                    sendViewedProfiles(profileIds)
                } catch (e: Exception) {
                    Log.e(TAG, "could not send viewed profiles", e)
                    false
                }
                if (sent) {
                    preferences.edit().remove(key).apply()
                } else {
                    preferences.edit().putStringSet(key, profileIds).apply()
                }
            }
        }
    }

    fun loginWithSsoToken(ssoToken: String, listener: ConnectToMatchBackendListener?) {
        // InternalErrorReporterAlt is the failure handler; PrivacyDocsUpdateTask receives the
        // listener and SSO token.
        ensureAppDevice(InternalErrorReporterAlt(listener), PrivacyDocsUpdateTask(listener, ssoToken))
    }

    suspend fun resendVerificationEmail(): Boolean = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        matchApi.resendVerificationEmail().isSuccessful
    }

    /**
     * Runs in the background without reporting to the caller. The local exhibitor record changes
     * only after a successful request, with qrContent stored as the connection info. errorCode is
     * parsed only for the log line.
     */
    fun requestOrgaConnection(orgaId: String, qrContent: String?) {
        var failed = false
        var connectionStatus = MatchConnectionStatus.UNRELATED
        var errorCode: ErrorCode? = null
        val errorMessage = "request orga connection failed"
        launch(Dispatchers.IO) {
            try {
                ensureAppDeviceOrFail()
                val response = matchApi.createOrgaConnectionRequest(orgaId, qrContent)
                if (response.isSuccessful && response.body() != null) {
                    connectionStatus = MatchConnectionStatus.REQUESTED
                } else {
                    errorCode = response.errorBody()?.let { parseErrorCode(it) }
                    failed = true
                    Log.e(TAG, "$errorMessage: HTTP ${response.code()} ($errorCode)")
                }
            } catch (e: Exception) {
                Log.e(TAG, errorMessage, e)
                failed = true
            }
            if (!failed) {
                updateOrgaConnectionStatus(orgaId, qrContent, connectionStatus)
            }
        }
    }

    @Throws(IOException::class, MessageException::class)
    suspend fun fetchUserQuestionsAndAnswerOptions(realm: Realm) {
        // Questions are saved before answer options, so each option can find its question by id. A
        // missing body or question list is logged and returns without writing anything.
        ensureAppDeviceOrFail()

        val response = matchApi.getUserQuestions()
        val questionResponse = response.body()
        if (questionResponse == null) {
            Log.e(TAG, "HTTP ${response.code()}\n${response.errorBody()?.string()}")
            return
        }

        val questions = questionResponse.questions
        if (questions == null) {
            Log.e(TAG, "Response was incomplete")
            return
        }

        saveUserQuestions(realm, questions)
        saveUserAnswerOptions(realm, questions)

        Log.d(TAG, "User questions and answer options fetched")
    }

    fun requestPersonConnection(targetPersonId: String, message: String?) {
        requestConnection(targetPersonId, MatchApiClient.ConnectionAction.REQUEST, message)
    }

    suspend fun requestSotUserConnection(
        sotUserId: String,
        action: MatchApiClient.ConnectionAction,
        message: String? = null,
        qrContent: String? = null
    ): MatchConnectionResult? {
        // Returns null before marking the id pending when no local profile exists.
        val userProfile = userProfileStore.loadUserProfile()
        if (userProfile == null) {
            Log.e(TAG, "no user profile found")
            return null
        }

        pendingProfileIdSet.add(sotUserId)
        val errorMessage = "request person connection failed"

        try {
            val response = matchApi.createPersonConnection(userProfile, sotUserId, action, message, qrContent)
            val connectionResponse = response.body()
            if (connectionResponse == null) {
                Log.e(TAG, "$errorMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}")
            }
            if (connectionResponse == null) {
                return null
            }

            val mainProfile = connectionResponse.profile
            if (mainProfile == null) {
                Log.e(TAG, errorMessage)
                return null
            }

            val secondaryProfiles = connectionResponse.extraItems ?: emptyList()

            // Extra profiles are persisted before the main profile in one transaction, so its
            // connected-user links can find them.
            AppGlobals.cache.matchRealm.use { realm ->
                realm.executeTransaction { transactionRealm ->
                    val persistenceHelper = MatchEntityBuilder.builder()
                        .setDataSource(BitmaskFlag.MATCH)
                        .realm(transactionRealm)
                        .build()
                    for (secondaryProfile in secondaryProfiles) {
                        persistSotUser(persistenceHelper, secondaryProfile)
                    }
                    val sotUser = persistSotUser(persistenceHelper, mainProfile)
                    persistenceHelper.close()
                    Log.d(TAG, "Profile persisted: ${sotUser.firstName} ${sotUser.lastName} / ${sotUser.id}")
                }
            }

            Log.d(TAG, "person connection requested")

            // The status comes from a new conversion of the response JSON, not from the stored
            // entity, and falls back to UNRELATED.
            val sotUser = mainProfile.toSeriesOfTopicUser()
            EventBus.getDefault().post(
                MatchConnectionRequestSuccessfulEvent(action, sotUserId, sotUser.connectionStatus ?: MatchConnectionStatus.UNRELATED)
            )
            return MatchConnectionResult(action, sotUserId, sotUser.connectionStatus ?: MatchConnectionStatus.UNRELATED)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Log.e(TAG, errorMessage, t)
            return null
        } finally {
            // finally removes the pending id on every exit after it was added, including
            // cancellation.
            pendingProfileIdSet.remove(sotUserId)
        }
    }

    suspend fun getChannelFirstEventDate(channelId: String): ChannelFirstEventDateResponseJson? {
        return try {
            val response = matchApi.getChannelFirstEventDate(channelId)
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in getChannelFirstEventDate", e)
            null
        }
    }

    suspend fun downloadProfileLogo(): File = withContext(Dispatchers.IO) {
        // Suspends until the download callback resumes the continuation with the file.
        suspendCancellableCoroutine { continuation ->
            matchApi.downloadProfileLogo(fileCallback(continuation))
        }
    }

    suspend fun getEventDateAccessStatus(eventDateId: String, sotUserId: String): EventDateAccessStatusResponseJson? {
        return try {
            val response = matchApi.getEventDateAccessStatus(eventDateId, sotUserId)
            when {
                response.isSuccessful -> response.body()
                // A 404 is answered with a constructed UNAUTHORIZED status carrying an empty
                // string and nulls. Other non-2xx responses and exceptions give null.
                response.code() == 404 -> EventDateAccessStatusResponseJson(
                    "", null, null, EventDateStatus.UNAUTHORIZED, null, null, null
                )
                else -> null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in getEventDateAccess", e)
            null
        }
    }

    fun removeConnection(profileId: String, listener: ((Boolean) -> Unit)? = null) {
        // The listener is invoked from the IO dispatcher, not the main thread, with false for any
        // exception.
        launch(Dispatchers.IO) {
            val removed = try {
                ensureAppDeviceOrFail()
                matchApi.createPersonConnection(userProfileStore.requireUserProfile(), profileId, MatchApiClient.ConnectionAction.CANCEL, null, null).isSuccessful
            } catch (e: Exception) {
                Log.e(TAG, "could not remove connection", e)
                false
            }
            listener?.invoke(removed)
        }
    }

    suspend fun fetchInstantConnectQrContent(): String = withContext(Dispatchers.IO) {
        // The keystore copy is returned when present. Otherwise the first call fetches the content
        // and stores it. handleLogout removes it.
        KeystoreHelper.get("instant_connect_qr_content") ?: run {
            ensureAppDeviceOrFail()
            val qrContent = checkNotNull(matchApi.getInstantConnectQrCode().body()).qrCodeContent
            KeystoreHelper.put("instant_connect_qr_content", qrContent)
            qrContent
        }
    }

    suspend fun fetchConnectionStatus(profileId: String): Pair<MatchConnectionStatus, String> = withContext(Dispatchers.IO) {
        ensureAppDeviceOrFail()
        val profileJson = checkNotNull(matchApi.profile(userProfileStore.requireUserProfile(), profileId).body()?.profile)
        // The profile is persisted before its status is read; the pair echoes the requested
        // profileId.
        val sotUser = persistProfiles(emptyList(), listOf(profileJson)).first()
        (sotUser.connectionStatus ?: MatchConnectionStatus.UNRELATED) to profileId
    }

    enum class ErrorCode(val codeString: String) {
        PRIVACY_POLICY_DOCS_OUTDATED("dataPrivacyDocsOutdated"),
        MATCH_DEACTIVATED("matchmakingDeactivated"),
        NO_CONTACT_INFORMATION("noContactInformationAvailable"),
        PART_OF_ORGANIZATION("partOfOrganization");

        companion object {
            /**
             * Matching ignores case, so "DATAPRIVACYDOCSOUTDATED" gives
             * PRIVACY_POLICY_DOCS_OUTDATED. An unknown string throws IllegalArgumentException,
             * which parseErrorCode catches and logs.
             */
            fun fromCodeString(codeString: String): ErrorCode {
                for (errorCode in values()) {
                    if (errorCode.codeString.equals(codeString, ignoreCase = true)) {
                        return errorCode
                    }
                }
                throw IllegalArgumentException("no error code for code string $codeString")
            }
        }
    }
}
