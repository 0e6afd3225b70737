/*
 * Wraps one geofence id; Selector lists these, and two compare equal when their ids match.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.domain.model

import androidx.annotation.Keep

@Keep
data class SelectorGeoFence(
    val id: String,
)
