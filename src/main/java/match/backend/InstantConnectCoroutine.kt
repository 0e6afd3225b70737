/*
 * Takes the person id from the token's subject claim and requests an instant connection for it,
 * passing the whole token as the QR content.
 */
package match.backend

import android.util.Log
import com.auth0.android.jwt.JWT

internal suspend fun instantConnectCoroutine(token: String): MatchConnectionResult? {
    val jwt = JWT(token)
    val id = jwt.subject
    // A token without a subject gives null and sends no request.
    if (id == null) {
        Log.e("BackendHelper", "invalid instant connect token, no person id found")
        return null
    }
    return BackendHelper.requestSotUserConnection(id, MatchApiClient.ConnectionAction.INSTANT_CONNECT, qrContent = token)
}
