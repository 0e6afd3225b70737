/*
 * Holds a decoded news reply: one language code and its list of news items.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * Unknown JSON fields are skipped; the key ns is read into newsItems.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewsWebserviceResponse @JsonCreator constructor(
    @JsonProperty("lang") val lang: String,
    @JsonProperty("ns") val newsItems: ArrayList<NewsItemJson>
)
