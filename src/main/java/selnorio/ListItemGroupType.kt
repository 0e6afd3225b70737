package selnorio

/**
 * The request group of a match request row, by the group number the backend sends.
 */
enum class ListItemGroupType {
    INCOMING_REQUESTS,
    OUTGOING_REQUESTS,
    WAITLISTED,
    PRELIMINARY_INCOMING_REQUESTS,
    PRELIMINARY_OUTGOING_REQUESTS;

    companion object {
        /**
         * Null for a group number without a constant.
         */
        fun fromGroup(group: Int): ListItemGroupType? = entries.getOrNull(group)
    }
}
