/*
 * Holds one busy interval, from start to end, for a user id.
 */
package app.availability

import java.util.Date

data class LocalUserBusyTime(val start: Date, val end: Date, val userId: String)
