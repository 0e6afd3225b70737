package app.access

import access.AccessProvider
import eventdate.EventDate

/**
 * The access a restricted event date needs, as the video page checks it: the event date's URL and
 * who grants access to it.
 */
sealed class EventDateAccess {
    abstract val url: String
    abstract val provider: AccessProvider
}

/**
 * Access to one event date, checked and requested at the backend by the event date's id. An
 * event date without a provider counts as public.
 */
class EventDateAccessRef(
    val eventDateId: String,
    override val url: String,
    override val provider: AccessProvider,
) : EventDateAccess() {

    constructor(eventDate: EventDate) : this(
        eventDate.id,
        eventDate.videoUrl.orEmpty(),
        eventDate.accessProvider ?: AccessProvider.PUBLIC,
    )
}
