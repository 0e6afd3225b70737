/*
 * Carries the fields Gson maps from hyphenated JSON keys: the one required list of geofences,
 * optional credits and per-interest credits, four FilterConfig filters for countries, emails,
 * tickets and interests, answer-based question filters, a destination string, and start and end
 * times kept as unparsed strings.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.domain.model

import androidx.annotation.Keep

import app.model2.AnswerSubmission

import com.google.gson.annotations.SerializedName

@Keep
open class Selector(
    val geofences: List<SelectorGeoFence>,
    val credits: Double?,
    val interests: List<SelectorInterest>?,
    @SerializedName("countries-filter") val countriesFilter: FilterConfig?,
    @SerializedName("emails-filter") val emailsFilter: FilterConfig?,
    @SerializedName("tickets-filter") val ticketsFilter: FilterConfig?,
    @SerializedName("interests-filter") val interestsFilter: FilterConfig?,
    @SerializedName("question-filters") val questionFilter: List<AnswerSubmission>?,
    @SerializedName("geofence-destination") val geofenceDestination: String?,
    @SerializedName("time-start") val timeStart: String?,
    @SerializedName("time-end") val timeEnd: String?,
)
