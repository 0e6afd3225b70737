/*
 * Holds a stop's identifier together with its display name.
 */
package de.elmenex.messeapp.core.publictransport.model

data class Stop(
    val id: String,
    val name: String
)
