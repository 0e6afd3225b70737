/*
 * A group holds a list of root element items, the same item type RootElementConfigJson uses.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * Unlike the config's lists, items here is non-null, so a null or absent list fails construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RootElementGroupJson @JsonCreator constructor(
    @param:JsonProperty("items")
    val items: ArrayList<RootElementItemJson>
)
