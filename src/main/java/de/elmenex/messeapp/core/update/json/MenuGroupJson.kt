/*
 * Holds a menu group as the list of item id strings read from its items key.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys other than items are skipped when the group is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MenuGroupJson @JsonCreator constructor(
    @JsonProperty("items") val itemIds: ArrayList<String>
)
