/*
 * Serializes to a JSON object with one key, requestReason, holding the given text.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class EventDateAccessRequest(@JsonProperty val requestReason: String)
