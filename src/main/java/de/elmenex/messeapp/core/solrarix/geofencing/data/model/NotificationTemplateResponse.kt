package de.elmenex.messeapp.core.solrarix.geofencing.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * A local notification template. selector is kept as raw JSON (its toString is the JSON text);
 * entityType and entityId name the content the notification opens. A deleted template is to be
 * removed locally.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationTemplateResponse @JsonCreator constructor(
    @JsonProperty("id") val id: String?,
    @JsonProperty("deleted") val deleted: Boolean?,
    @JsonProperty("selector") val selector: JsonNode?,
    @JsonProperty("entityType") val entityType: String?,
    @JsonProperty("entityId") val entityId: String?,
    @JsonProperty("text") val text: String?
)
