/*
 * Pairs a device id with a JWT string as immutable values.
 */
package de.elmenex.messeapp.core.match.data

data class AppDeviceData(
    val id: String,
    val jwt: String,
)
