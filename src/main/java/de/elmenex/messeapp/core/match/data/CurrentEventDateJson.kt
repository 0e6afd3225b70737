/*
 * Jackson builds one event date from JSON through the annotated constructor, and all dates and
 * times stay as raw strings without being parsed.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra fields in the input
 * do not stop an event date from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CurrentEventDateJson @JsonCreator constructor(
    @param:JsonProperty("alias") val alias: String,
    @param:JsonProperty("id") val id: String,
    @param:JsonProperty("type") val type: String?,
    @param:JsonProperty("name") val name: String?,
    @param:JsonProperty("nameDe") val nameDe: String?,
    @param:JsonProperty("organizationId") val organizationId: String?,
    @param:JsonProperty("start") val start: String?,
    @param:JsonProperty("end") val end: String?,
    @param:JsonProperty("date") val date: String?,
    @param:JsonProperty("startdatetime") val startdatetime: String?,
    @param:JsonProperty("enddatetime") val enddatetime: String?,
    @param:JsonProperty("descriptionLong") val descriptionLong: String?,
    @param:JsonProperty("descriptionLongDe") val descriptionLongDe: String?,
    @param:JsonProperty("descriptionTitle") val descriptionTitle: String?,
    @param:JsonProperty("descriptionTitleDe") val descriptionTitleDe: String?,
    @param:JsonProperty("descriptionShort") val descriptionShort: String?,
    @param:JsonProperty("descriptionShortDe") val descriptionShortDe: String?,
    @param:JsonProperty("typeformUrl") val typeformUrl: String?,
    @param:JsonProperty("accessProvider") val accessProvider: String?,
    @param:JsonProperty("ticketUrls") val ticketUrls: List<String>,
    @param:JsonProperty("restrictedAreaType") val restrictedAreaType: String?,
)
