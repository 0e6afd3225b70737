/*
 * Pairs a journey with its actual and scheduled arrival and departure times, each of which may be
 * null.
 */
package de.elmenex.messeapp.core.publictransport.model

data class StopEvent(
    val id: String,
    val journey: Journey,
    val arrival: Time?,
    val departure: Time?,
    val scheduledArrival: Time?,
    val scheduledDeparture: Time?
)
