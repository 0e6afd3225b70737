/*
 * Builds a JSON request body for registering this Android device, where every constructor field is
 * optional and defaults to null.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty
import de.elmenex.messeapp.core.tools.AppUtils

data class AppDeviceRequest constructor(
    @JsonProperty var deviceToken: String? = null,
    @JsonProperty var sotUserId: String? = null,
    @JsonProperty var pushInterests: List<String>? = null,
    @JsonProperty var oldEndpointArn: String? = null,
    @JsonProperty var movementProfileId: String? = null
) {
    @JsonProperty
    val kind: String = "android"

    /**
     * Read from AppUtils once, when the object is constructed, not when it is serialized.
     */
    @JsonProperty
    val language: String = AppUtils.getDeviceLanguage()
}
