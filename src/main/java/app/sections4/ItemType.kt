package app.sections4

/**
 * What a schedule row stands for: a calendar entry of the networking schedule or an event date the
 * user scheduled.
 */
enum class ItemType {
    CALENDAR_ENTRY,
    EVENT_DATE,
}
