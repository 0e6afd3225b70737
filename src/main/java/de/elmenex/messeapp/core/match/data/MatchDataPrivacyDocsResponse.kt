/*
 * Wraps the list under dataPrivacyDocs, and each element is read as a MatchDataPrivacyDoc. Unknown
 * fields on the wrapper are skipped.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchDataPrivacyDocsResponse
@JsonCreator
constructor(
        @JsonProperty("dataPrivacyDocs") val dataPrivacyDocs: List<MatchDataPrivacyDoc>
)
