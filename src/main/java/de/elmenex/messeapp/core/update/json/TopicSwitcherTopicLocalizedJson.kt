/*
 * Carries title, subtitle and file from JSON, with every field nullable and unknown keys ignored;
 * it mirrors TopicSwitcherLocalizedJson but has no infotext, and its property is spelled subtitle.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicSwitcherTopicLocalizedJson @JsonCreator constructor(    @JsonProperty("title") val title: String?,
                                                                        @JsonProperty("subtitle") val subtitle: String?,
                                                                        @JsonProperty("file") val file: String?)
