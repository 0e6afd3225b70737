/*
 * Registration body that adds an email to the privacy documents and device language of its base.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

open class MatchRegisterProfileWithEmailRequest(
    @JsonProperty("email") @JvmField val email: String,
    dataPrivacyDocs: List<MatchDataPrivacyDoc>
) : MatchRegisterProfileRequest(dataPrivacyDocs)
