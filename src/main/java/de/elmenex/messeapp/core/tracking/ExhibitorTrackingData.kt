/*
 * Holds an optional exhibitor id and name, both defaulting to null.
 */
package de.elmenex.messeapp.core.tracking

data class ExhibitorTrackingData(val id: String? = null, val name: String? = null)
