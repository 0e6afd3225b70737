/*
 * One data privacy document entry that pairs a key string with a url string. Jackson builds it
 * through the annotated constructor and skips unknown fields.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchDataPrivacyDoc
@JsonCreator
constructor(
        @JsonProperty("key") @JvmField val key: String,
        @JsonProperty("url") @JvmField val url: String
)
