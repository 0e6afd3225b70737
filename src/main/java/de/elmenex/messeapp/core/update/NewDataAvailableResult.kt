/*
 * Pairs a byte count to load with a checksum string; neither may be null.
 */
package de.elmenex.messeapp.core.update

data class NewDataAvailableResult(val bytesToLoad: Long, val checksum: String)
