package events

import java.util.Date

/**
 * Posted by ContentBooker after own content was added to or removed from a fair day.
 */
data class DaysChangedEvent(val date: Date?)
