package app.availability

import java.util.Date

/**
 * Sealed, so a `when` over intents can cover both cases without an else branch.
 */
sealed interface SelectionIntent {

    data class SelectPage(val offset: Int, val animateScroll: Boolean): SelectionIntent
    /**
     * @param startDate - start slot date of the last selected time slot
     * @param endDate - end slot date of the last selected time slot
     */
    data class SelectTimeButtonClick(val startDate: Date, val endDate: Date): SelectionIntent
}
