package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.QRCodeHandleActionRequest
import de.elmenex.messeapp.core.match.data.QRCodeHandleActionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Scanned QR codes of the current topic, resolved by the backend into an action.
 */
interface QRCodeResource {

    @POST("action")
    suspend fun handleQRCodeAction(
        @Header("beConnectionToken") jwt: String,
        @Body body: QRCodeHandleActionRequest
    ): Response<QRCodeHandleActionResponse>
}
