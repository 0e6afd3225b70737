/*
 * Models the whole response as three lists, files, content and topics, each holding one instance
 * of the matching JSON class per array element; Jackson fills them through the annotated
 * constructor.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicSwitcherContentWebserviceResponse @JsonCreator constructor(
        @JsonProperty("files") val files: ArrayList<TopicSwitcherFilesJson>,
        @JsonProperty("content") val content: ArrayList<TopicSwitcherContentJson>,
        @JsonProperty("topics") val topics: ArrayList<TopicSwitcherTopicsJson>
)
