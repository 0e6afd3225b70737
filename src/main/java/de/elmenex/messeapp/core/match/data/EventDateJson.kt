/*
 * Holds one event date as read from JSON, with every field kept in the form it arrives in: dates
 * and times stay strings, and `channel` and `accessProvider` are bound through their own types'
 * Jackson mappings. Being a data class, two instances are equal when all fields match.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import access.AccessProvider

@JsonIgnoreProperties(ignoreUnknown = true)
data class EventDateJson @JsonCreator constructor(
    @param:JsonProperty("id") val id: String,
    @param:JsonProperty("initials") val initials: String?,
    @param:JsonProperty("date") val date: String?,
    @param:JsonProperty("start") val start: String?,
    @param:JsonProperty("end") val end: String?,
    @param:JsonProperty("startdatetime") val startdatetime: String?,
    @param:JsonProperty("enddatetime") val enddatetime: String?,
    @param:JsonProperty("formattedDateAndTime") val formattedDateAndTime: String?,
    @param:JsonProperty("formattedDate") val formattedDate: String?,
    @param:JsonProperty("logoUrl") val logoUrl: String?,
    @param:JsonProperty("location") val location: String?,
    @param:JsonProperty("name") val name: String?,
    @param:JsonProperty("accessProvider") val accessProvider: AccessProvider?,
    @param:JsonProperty("isPrivate") val isPrivate: Boolean?,
    @param:JsonProperty("ticketUrls") val ticketUrls: List<String>,
    @param:JsonProperty("restrictedAreaType") val restrictedAreaType: String?,
    @param:JsonProperty("title") val title: String?,
    @param:JsonProperty("teaser") val teaser: String?,
    @param:JsonProperty("text") val text: String?,
    @param:JsonProperty("type") val type: String?,
    @param:JsonProperty("liveStreamingPreviewUrl") val liveStreamingPreviewUrl: String?,
    @param:JsonProperty("videoOnDemandUrl") val videoOnDemandUrl: String?,
    @param:JsonProperty("typeformUrl") val typeformUrl: String?,
    @param:JsonProperty("breakoutAccess") val breakoutAccess: Boolean?,
    @param:JsonProperty("channel") val channel: ChannelJson?,
    @param:JsonProperty("organizationId") val organizationId: String?,
    @param:JsonProperty("organizationLogoUrl") val organizationLogoUrl: String?,
    @param:JsonProperty("organizationName") val organizationName: String?,
    @param:JsonProperty("roundTableAccessStatus") val roundTableAccessStatus: String?,
)
