/*
 * Holds the decoded webservice reply that lists news sources.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * Jackson builds it through the annotated constructor, reading the newsSources key.
 */
data class NewsSourcesWebserviceResponse @JsonCreator constructor(
    @JsonProperty("newsSources") val newsSources: ArrayList<NewsSourceJson>
)
