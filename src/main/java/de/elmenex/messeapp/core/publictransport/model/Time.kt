/*
 * Pairs a Date instant with a flag for whether boarding is possible.
 */
package de.elmenex.messeapp.core.publictransport.model

import java.util.Date

data class Time(
    val dateTime: Date,
    val boardingPossible: Boolean
)
