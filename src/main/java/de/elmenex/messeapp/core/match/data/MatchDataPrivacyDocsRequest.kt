/*
 * Request body that asks for privacy documents in the device language.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty
import de.elmenex.messeapp.core.tools.AppUtils

class MatchDataPrivacyDocsRequest {

    /**
     * The language is read once, when the request object is created.
     */
    @JsonProperty("lang")
    val language: String = AppUtils.getDeviceLanguage()
}
