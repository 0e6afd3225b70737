/*
 * Deserializes a single promotion from the webservice's JSON using Jackson. Jackson builds it
 * through the annotated constructor and skips any JSON keys not listed here.
 */
package de.elmenex.messeapp.core.update.json

import app.entitytype.EntityType
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * The JSON key "organization" fills organizationId. validStart and validEnd are read from strings
 * in the pattern with a literal 'T' separator. id, title and organizationId are non-null Kotlin
 * parameters, so a null or absent value fails construction, while every other field may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PromotionJson @JsonCreator constructor(
    @param:JsonProperty("id")
    val id: String,
    @param:JsonProperty("title")
    val title: String,
    @param:JsonProperty("descriptionTitle")
    val descriptionTitle: String?,
    @param:JsonProperty("descriptionShort")
    val descriptionShort: String?,
    @param:JsonProperty("descriptionLong")
    val descriptionLong: String?,
    @param:JsonProperty("order")
    val order: String?,
    @param:JsonProperty("logoUrl")
    val logoUrl: String?,
    @param:JsonProperty("url")
    val url: String?,
    @param:JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss"
    )
    @param:JsonProperty("validStart")
    val validStart: Date?,
    @param:JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss"
    )
    @param:JsonProperty("validEnd")
    val validEnd: Date?,
    @param:JsonProperty("promotedEntityType")
    val promotedEntityType: EntityType?,
    @param:JsonProperty("promotedEntity")
    val promotedEntity: String?,
    @param:JsonProperty("organization")
    val organizationId: String,
    @param:JsonProperty("stands")
    val stands: List<StandPromotionJson>?,
    @param:JsonProperty("media")
    val media: List<MediaPromotionJson>?
)
