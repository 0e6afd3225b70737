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
import tickets.ExhibitContact
import tickets.TicketDatabase
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.resume
import security.keystore.KeystoreHelper

object BackendHelper {
    private const val TAG = "BackendHelper"

    /**
     * Adapts a one-shot callback to a continuation. Invoking it a second time throws, because a
     * continuation may be resumed only once.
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
     * Returns null on any failure: a missing body, a null file from the callback, or an exception.
     */
    suspend fun getContactsCsv(): File? {
        val errorPrefix = "get contacts csv file failed"
        return try {
            val response = backendApi.getContactsCsv()
            val body = response.body()
            if (body == null) {
                Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                null
            } else {
                // The callback is the only way this suspension resumes, so a null File resumes
                // with null instead of hanging. If the coroutine has been cancelled, the cancel
                // handler runs instead of delivering the file.
                suspendCancellableCoroutine { cont ->
                    matchDatabase.callback = { file: File? ->
                        cont.resume(file, cont::cancel)
                    }
                    matchDatabase.inputStream = body.byteStream()
                    matchDatabase.fileName = "contacts.csv"
                }?.also {
                    Log.d(TAG, "contacts csv file received")
                } ?: run {
                    Log.d(TAG, "no permission for file creation")
                    null
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, errorPrefix, e)
            null
        }
    }

    /**
     * Returns true only for a successful HTTP status. Error statuses and exceptions both give
     * false.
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
        eventKey: String,
        contactId: String,
    ): UnlockSyviRiaResponse {
        val errorPrefix = "unlock ticket guard failed"
        val defaultErrorTitle = AppUtils.getResourceString(ResourceIds.unlock_ticket_guard_failed_title)
        val defaultErrorMessage = AppUtils.getResourceString(ResourceIds.unlock_ticket_guard_failed_message)
        val defaultError = UnlockSyviRiaResponse.Error(defaultErrorTitle, defaultErrorMessage)
        return try {
            // The password is optional. If the keystore has none, jsonString is null and the
            // request goes out without it.
            val jsonString = KeystoreHelper.get("login_password")
                ?.let { password -> JSONObject().put("password", password).toString() }
            // The non-local returns inside use still close the database, since use is inline and
            // closes in a finally block.
            TicketDatabase.builder().build().use { db ->
                (db.getExhibitContact(contactId) ?: return defaultError).run {
                    val ticketId = ticket?.id ?: return defaultError
                    // Only the ticket id and guard info leave the block, so the database is closed
                    // before the network request starts.
                    ticketId to guardInfo
                }
            }.let { (ticketId, guard) ->
                val response = backendApi.unlockSyviRia2(
                    ticketId = ticketId,
                    guardInfo = guard,
                    eventKey = eventKey,
                    language = AppUtils.getAppLanguageName(),
                    jsonString = jsonString,
                )
                if (response.isSuccessful) {
                    // A successful status with an empty body still counts as a failure.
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
                    // A response body that is not JSON makes JSONObject throw, and the catch below
                    // turns that into defaultError.
                    val responseString = response.errorBody()?.string() ?: return defaultError
                    val responseObject = JSONObject(responseString)
                    Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${responseObject.optString("errorCode")} : ${responseObject.optString("errorMessage")}")
                    // If extraActionButtons is missing, additionalActionButtons stays null rather
                    // than an empty list.
                    val additionalActionButtons = responseObject.optJSONArray("extraActionButtons")?.let { jsonArray ->
                        mutableListOf<UnlockSyviRiaDialogActionButton>().apply {
                            for (i in 0 until jsonArray.length()) {
                                // Entries that are not JSON objects are skipped, so the button
                                // list can be shorter than the array.
                                val extraActionButton = jsonArray.optJSONObject(i) ?: continue
                                add(
                                    UnlockSyviRiaDialogActionButton(
                                        actionTitle = extraActionButton.optString("localizedTitle", defaultErrorTitle),
                                        action = AppGlobals.getCache().actionTypes.actionTypeFor(
                                            extraActionButton.optString("actionType")
                                        ),
                                        actionParam = extraActionButton.optString("actionParam").takeIf { it.isNotNullOrBlank() }
                                    )
                                )
                            }
                        }
                    }
                    // A missing localizedTitle or localizedMessage falls back to the default
                    // resource strings.
                    return UnlockSyviRiaResponse.Error(
                        message = responseObject.optString("localizedTitle", defaultErrorTitle),
                        info = responseObject.optString("localizedMessage", defaultErrorMessage),
                        additionalActionButtons = additionalActionButtons,
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, errorPrefix, e)
            defaultError
        }
    }

    /**
     * Returns null when the body is missing or the call throws, otherwise the body's
     * qrCodeContent.
     */
    suspend fun getInstantConnectQrCodeContent(): String? {
        val errorPrefix = "get instant connection qr code content failed"
        return try {
            val response = backendApi.getInstantConnectQrCode2()
            val body = response.body() as MatchInstantConnectResponse?
            if (body == null) {
                Log.e(TAG, "$errorPrefix: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                null
            } else {
                Log.d(TAG, "instant connection qr code content received")
                body.qrCodeContent
            }
        } catch (e: Throwable) {
            Log.e(TAG, errorPrefix, e)
            null
        }
    }
}
