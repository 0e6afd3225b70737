/*
 * Reads and writes a user's consent documents through UserConsentApi, authenticating every request
 * with the jwt from the injected device login data. Each of the three methods runs its whole body
 * inside safeApiCall and returns that call's Result<UiError, …>. The device data is checked inside
 * the block, so a missing login becomes an IllegalStateException thrown within safeApiCall, not
 * before it. The methods share no mutable state and need no call order.
 */
package app.consent3

import app.model2.Result
import app.model2.UiError
import de.elmenex.messeapp.core.feature.userconsent.data.model.ConsentDocumentsResponse
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentApi
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentStateJson
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentsStateRequest
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentsStateResponse
import de.elmenex.messeapp.core.match.data.AppDeviceData
import de.elmenex.messeapp.core.tools.AppUtils
import geofencing.mapper.safeApiCall
import javax.inject.Inject

class UserConsentRepositoryImpl @Inject constructor(
    private val appDeviceData: AppDeviceData?,
    private val userConsentApi: UserConsentApi
) : ConsentDocumentsApi {

    /**
     * Wraps the given document states unchanged in one UserConsentDocumentsStateRequest; an empty
     * list is passed on as it is.
     */
    override suspend fun submitConsents(consents: List<UserConsentDocumentStateJson>): Result<UiError, Unit> {
        return safeApiCall {
            val user = appDeviceData ?: throw IllegalStateException("no app device login data found")
            userConsentApi.setUserConsentDocumentsState(
                user.jwt,
                UserConsentDocumentsStateRequest(consents)
            )
        }
    }

    /**
     * The language comes from AppUtils.getDataLanguage() on each call, so it follows whatever that
     * returns at request time.
     */
    override suspend fun loadConsentDocuments(): Result<UiError, ConsentDocumentsResponse> {
        return safeApiCall {
            val user = appDeviceData ?: throw IllegalStateException("no app device login data found")
            userConsentApi.getConsentDocuments(user.jwt, AppUtils.getDataLanguage())
        }
    }

    override suspend fun loadConsentDocumentsState(): Result<UiError, UserConsentDocumentsStateResponse> {
        return safeApiCall {
            val user = appDeviceData ?: throw IllegalStateException("no app device login data found")
            userConsentApi.getUserConsentDocumentsState(user.jwt)
        }
    }
}
