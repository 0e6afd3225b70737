/*
 * Joins a zone's short and long display names, using daylight names when daylight time applies
 * now.
 */
package app.extensions

import java.util.Date
import java.util.TimeZone

fun TimeZone.getFullDisplayName(): String {
    val inDaylightTime = inDaylightTime(Date())

    return "${getDisplayName(inDaylightTime, TimeZone.SHORT)} ${getDisplayName(inDaylightTime, TimeZone.LONG)}"
}
