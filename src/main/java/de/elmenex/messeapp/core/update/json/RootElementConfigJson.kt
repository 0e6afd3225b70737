/*
 * Jackson deserializes the root element's configuration: an optional custom value, an optional
 * timestamp, and loose items and grouped items.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList
import java.util.Date

/**
 * fromUtcDateTime uses a space-separated pattern, unlike the 'T' pattern in PromotionJson. Items
 * and groups are nullable, so an absent list stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RootElementConfigJson @JsonCreator constructor(
    @param:JsonProperty("customValue")
    val customValue: String?,
    @param:JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd HH:mm:ss"
    )
    @param:JsonProperty("fromUtcDateTime")
    val fromUtcDateTime: Date?,
    @param:JsonProperty("items")
    val items: ArrayList<RootElementItemJson>?,
    @param:JsonProperty("groups")
    val groups: ArrayList<RootElementGroupJson>?
)
