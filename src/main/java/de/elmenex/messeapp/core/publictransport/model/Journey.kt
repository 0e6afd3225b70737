/*
 * Pairs a transport line with its direction; transportType is optional and defaults to null.
 */
package de.elmenex.messeapp.core.publictransport.model

data class Journey(
    val line: Line,
    val direction: String,
    val transportType: ProductType? = null
)
