/*
 * Decides whether an outbound geofence message may go out, based on the current time and the
 * optional start and end times in the selector, and stores each rejection with its reason in the
 * local log. validate reads the clock once and parses the bounds with a fixed pattern. It then
 * picks one of four cases: no bound, start only, end only, or both. When a check fails, logReason
 * stores a GeofenceMessage.Outbound tagged "Allowed Time", with dates shown by formatDate.
 */
package geofence.outbound

import app.di2.DateSource
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import geofencing2.GeofenceMessage
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class AllowedTimeOutboundFilter @Inject constructor(
    private val stateMachineLogService: LocalDataSource,
    private val dateProvider: DateSource
) : OutboundFilter.OutboundRule {

    /**
     * Gives a dash for a missing date, so the log text stays readable. The output pattern differs
     * from the parse pattern and is only for display.
     */
    private fun formatDate(date: Date?): String =
        if (date == null) {
            "–"
        } else {
            SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date)
        }

    /**
     * Stamps the log entry with a fresh reading from dateProvider, separate from the instant used
     * for the comparison.
     */
    private suspend fun logReason(geofenceId: String, templateId: String, message: String) {
        stateMachineLogService.store(
            GeofenceMessage.Outbound(
                geofenceId = geofenceId,
                templateId = templateId,
                filterKind = "Allowed Time",
                message = message,
                date = dateProvider.generate()
            )
        )
    }

    override suspend fun validate(geofenceId: String, templateId: String, filter: Selector?): Boolean {

        // A ParseException from any bound makes the rule pass, and nothing is logged.
        try {
            // Read once, so every comparison and the logged current time use the same instant.
            val currentDate = dateProvider.generate()

            val startTime = filter?.timeStart
            val endTime = filter?.timeEnd

            // With no bound at all, the rule passes without logging.
            if (startTime == null && endTime == null) {
                return true
            }

            if (startTime != null && endTime == null) {
                // The quoted 'Z' is matched as a literal character, not as a zone, so the string
                // is read in the default time zone of SimpleDateFormat.
                val startDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(startTime)
                // after is strict: if the current time equals the start exactly, the check fails.
                val isValid = currentDate.after(startDate)
                if (!isValid) {
                    logReason(
                        geofenceId,
                        templateId,
                        "Start time lies in the future.\n • current time:\n   ${formatDate(currentDate)}\n • start time:\n   ${
                            formatDate(
                                startDate
                            )
                        }"
                    )
                }
                return isValid
            }

            if (startTime == null && endTime != null) {
                val endDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(endTime)
                // before is strict: if the current time equals the end exactly, the check fails.
                val isValid = currentDate.before(endDate)
                if (!isValid) {
                    logReason(
                        geofenceId,
                        templateId,
                        "End time lies in the past.\n • current time:\n   ${formatDate(currentDate)}\n • end time:\n   ${
                            formatDate(
                                endDate
                            )
                        }"
                    )
                }
                return isValid
            }

            // Reached only when both bounds are set, because each other case has already returned;
            // the !! operators rely on that.
            val startDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(startTime!!)
            val endDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(endTime!!)
            // If the start lies after the end, no instant passes, so every call is rejected and
            // logged.
            val isValid = (currentDate.after(startDate) && currentDate.before(endDate))

            if (!isValid) {
                logReason(
                    geofenceId,
                    templateId,
                    "Time doesn't lie in-between start and end time.\n • current time:\n   ${formatDate(currentDate)}\n • start time:\n   ${
                        formatDate(
                            startDate
                        )
                    }\n • end time:\n   ${formatDate(endDate)}"
                )
            }

            return isValid

        } catch (e: ParseException) {
            // Return true if we don't know
            return true
        }
    }
}
