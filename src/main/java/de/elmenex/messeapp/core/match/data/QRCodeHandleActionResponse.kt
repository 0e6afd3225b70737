/*
 * Server answer to a QR request, giving the action type and its parameter as raw strings.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

data class QRCodeHandleActionResponse(
    @JsonProperty("actionType") @JvmField val actionType: String?,
    @JsonProperty("actionParam") @JvmField val actionParam: String?
)
