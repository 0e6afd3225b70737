/*
 * Base registration body carrying the privacy documents; subclasses add an email, a password or an
 * SSO token.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty
import de.elmenex.messeapp.core.tools.AppUtils

open class MatchRegisterProfileRequest(
    @JsonProperty("dataPrivacyDocs") @JvmField val dataPrivacyDocs: List<MatchDataPrivacyDoc>
) {
    /**
     * Taken from the device when the object is built, so callers cannot set it.
     */
    @JsonProperty("lang") @JvmField val language: String = AppUtils.getDeviceLanguage()
}
