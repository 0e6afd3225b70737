/*
 * Holds one job offer as Jackson reads it from the service's JSON, building it through the
 * annotated constructor. The organization arrives as an id string under "organization", and
 * categories, media, persons and links ("li") come as lists of their own JSON types. Only id,
 * title and organization are non-null, so deserialization fails if any of these three is missing
 * or null. Every other field, including each list, may be absent and stays null.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * Unknown properties are skipped instead of failing, so extra fields from the service do no harm.
 * The four date fields must be strings shaped like year-month-day, "T", hour:minute:second, with
 * no zone or fraction. They are read in the mapper's time zone, which is UTC unless the mapper
 * sets another.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobOfferJson @JsonCreator constructor(
    @param:JsonProperty("id") val id: String,
    @param:JsonProperty("title") val title: String,
    @param:JsonProperty("location") val location: String?,
    @param:JsonProperty("employment") val employment: String?,
    @param:JsonProperty("careerLevel") val careerLevel: String?,
    @param:JsonProperty("descriptionShort") val descriptionShort: String?,
    @param:JsonProperty("descriptionLong") val descriptionLong: String?,
    @param:JsonProperty("requirements") val requirements: String?,
    @param:JsonProperty("order") val order: String?,
    @param:JsonProperty("logoUrl") val logoUrl: String?,
    @param:JsonProperty("backgroundImageUrl") val backgroundImageUrl: String?,
    @param:JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @param:JsonProperty("start") val start: Date?,
    @param:JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @param:JsonProperty("updated") val updated: Date?,
    @param:JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @param:JsonProperty("showFrom") val showFrom: Date?,
    @param:JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    @param:JsonProperty("showUntil") val showUntil: Date?,
    @param:JsonProperty("homeOffice") val homeOffice: Boolean?,
    @param:JsonProperty("organization") val organizationId: String,
    @param:JsonProperty("cats") val cats: List<CategoryRefJson>?,
    @param:JsonProperty("media") val media: List<MediaJson>?,
    @param:JsonProperty("persons") val persons: List<PersonJson>?,
    @param:JsonProperty("li") val links: List<LinkJson>?
)
