/*
 * Maps one content entry of the topic switcher webservice response from JSON through Jackson's
 * annotated constructor; every property is nullable, so a key missing from the JSON leaves null.
 */
package de.elmenex.messeapp.core.update.json

import app.realm.TopicLayoutType
import app.realm.TopicTimeframe
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed here are skipped rather than failing deserialization; type and kind are read
 * into the app.realm enum types, and localized maps each string key to a
 * TopicSwitcherLocalizedJson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicSwitcherContentJson @JsonCreator constructor(
        @JsonProperty("type") val type: TopicLayoutType?,
        @JsonProperty("kind") val kind: TopicTimeframe?,
        @JsonProperty("topic") val topic: String?,
        @JsonProperty("image") val image: String?,
        @JsonProperty("icon") val icon: String?,
        @JsonProperty("localized") val localized: Map<String, TopicSwitcherLocalizedJson>?
)
