/*
 * Holds busy times and an error flag; defaults to empty, no error.
 */
package quavara

import app.availability.LocalUserBusyTime

data class LorviNoState(
    val isError: Boolean = false,
    val data: List<LocalUserBusyTime> = mutableListOf<LocalUserBusyTime>()
)
