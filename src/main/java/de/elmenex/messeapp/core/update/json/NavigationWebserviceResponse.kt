/*
 * Wraps the navigation webservice reply: Jackson reads its content object into
 * NavigationContentJson and skips any other top-level keys.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class NavigationWebserviceResponse @JsonCreator constructor(
  @param:JsonProperty("content") val content: NavigationContentJson
)
