package de.elmenex.messeapp.core.publictransport.model

/**
 * Represents a transport line, e.g. Bus 123
 */
data class Line(
    val name: String,
    val transportType: ProductType
)
