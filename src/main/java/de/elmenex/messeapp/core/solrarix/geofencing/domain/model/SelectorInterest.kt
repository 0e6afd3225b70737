/*
 * Pairs an interest id with its credits amount; Selector may hold a list of them.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.domain.model

import androidx.annotation.Keep

@Keep
data class SelectorInterest(
    val credits: Double,
    val id: String
)
