package app.models

/**
 * Only the title is required; the other fields stay null or false when the event lacks them.
 */
data class CalendarEventInfo(
    /** The title of the event */
    val title: String,
    /** The description of the event */
    val description: String? = null,
    /**
     * The timestamp of the beginning of the event
     * @see allDay */
    val begin: Long? = null,
    /**
     * The timestamp of the end of the event
     * @see allDay */
    val end: Long? = null,
    /** Flag to indicate whether the event describes a full-day event or not */
    val allDay: Boolean = false,
    /** The location of the event */
    val location: String? = null,
)
