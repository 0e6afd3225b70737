/*
 * Holds the JSON fields of a notification payload, all nullable so absent keys become null, read
 * by Jackson through the annotated constructor while skipping unknown keys.
 */
package de.elmenex.messeapp.core.feature.notification.data.model

import app.entitytype.EntityType
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key "templateAlias" is stored in templateId, and entityType is deserialized as an
 * EntityType.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationContentTypeLocal @JsonCreator constructor(
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("entityType") val entityType: EntityType?,
    @JsonProperty("entityId") val entityId: String?,
    @JsonProperty("clientId") val clientId: String?,
    @JsonProperty("templateAlias") val templateId: String?
)
