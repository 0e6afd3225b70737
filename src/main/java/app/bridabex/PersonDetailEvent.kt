package app.bridabex

/**
 * What the person detail view model tells its page.
 */
sealed interface PersonDetailEvent {
    /** The person's data changed, so the page rebuilds its sections. */
    object Refresh : PersonDetailEvent
}
