/*
 * Registration body that signs up with an SSO token instead of an email, plus the inherited
 * privacy documents and language.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

open class MatchRegisterProfileWithSsoTokenRequest(
    @JsonProperty("ssoToken") @JvmField val ssoToken: String,
    dataPrivacyDocs: List<MatchDataPrivacyDoc>
) : MatchRegisterProfileRequest(dataPrivacyDocs)
