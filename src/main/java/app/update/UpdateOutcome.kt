/*
 * Wraps a set of update statuses and answers whether it holds SUCCESS, or either SUCCESS or
 * EMERGENCY_SUPPLY.
 */
package app.update

import java.util.EnumSet

class UpdateOutcome(statusSet: EnumSet<UpdateStatus>) {

    private val statuses: EnumSet<UpdateStatus> = statusSet

    val isSuccessful: Boolean
        get() = statuses.contains(UpdateStatus.SUCCESS)

    fun isSuccessOrEmergency(): Boolean {
        return statuses.contains(UpdateStatus.SUCCESS) || statuses.contains(UpdateStatus.EMERGENCY_SUPPLY)
    }
}
