/*
 * Registration body with both email and password; the email and privacy documents pass up through
 * the email request.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

class MatchRegisterProfileWithPasswordRequest(
    email: String,
    @JsonProperty("password") @JvmField val password: String,
    dataPrivacyDocs: List<MatchDataPrivacyDoc>
) : MatchRegisterProfileWithEmailRequest(email, dataPrivacyDocs)
