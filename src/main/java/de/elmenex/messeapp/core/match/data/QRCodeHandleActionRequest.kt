/*
 * Request body that sends scanned QR text under the key "qrContent".
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

data class QRCodeHandleActionRequest(
    @JsonProperty("qrContent") @JvmField val qrContent: String
)
