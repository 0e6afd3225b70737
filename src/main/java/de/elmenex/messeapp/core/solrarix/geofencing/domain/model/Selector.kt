package de.elmenex.messeapp.core.solrarix.geofencing.domain.model

import androidx.annotation.Keep

import app.model2.AnswerSubmission

import t3.c

/**
 * Open so it can be subclassed. Geofences must always be present, but every other criterion may be
 * absent.
 */
@Keep
open class Selector(
    val geofences: List<SelectorGeoFence>,
    val credits: Double?,
    val interests: List<SelectorInterest>?,
    @c ("countries-filter") val countriesFilter: FilterConfig?,
    @c ("emails-filter") val emailsFilter: FilterConfig?,
    @c ("tickets-filter") val ticketsFilter: FilterConfig?,
    @c ("interests-filter") val interestsFilter: FilterConfig?,
    @c ("question-filters") val questionFilter: List<AnswerSubmission>?,
    @c ("geofence-destination") val geofenceDestination: String?,
    @c ("time-start") val timeStart: String?,
    @c ("time-end") val timeEnd: String?,
)
