/*
 * Holds one topic entry read from JSON by Jackson, which calls the annotated constructor and maps
 * each lowercase key, such as topicstart or playstorelink, onto its camelCase property.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import app.realm.PurchaseChannel
import java.util.Date

/**
 * Unknown keys are skipped, topicstart and topicend must be strings in yyyy-MM-dd form, and every
 * field except type and id may be null or absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicSwitcherTopicsJson @JsonCreator constructor(
    @JsonProperty("type") val type: PurchaseChannel,
    @JsonProperty("id") val id: String,
    @JsonProperty("topicstart") @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING) val topicStart: Date?,
    @JsonProperty("topicend") @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING) val topicEnd: Date?,
    @JsonProperty("page") val page: String?,
    @JsonProperty("appicon") val appicon: String?,
    @JsonProperty("keyvisual") val keyvisual: String?,
    @JsonProperty("playstorelink") val playStoreLink: String?,
    @JsonProperty("cicolor") val ciColor: String?,
    @JsonProperty("accessible") val accessible: Boolean?,
    @JsonProperty("localized") val localized: Map<String, TopicSwitcherTopicLocalizedJson>?,
)
