package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body of a connection action on a person. action is the wire value of the action ("request",
 * "accept", "ignore", "cancel", "instantconnect"); unset fields are written as JSON null.
 */
class PersonConnectionRequest {
    @JsonProperty("action") var action: String? = null
    @JsonProperty("message") var message: String? = null
    @JsonProperty("permissionToken") var permissionToken: String? = null
}
