/*
 * Builds a VideoPageItem from an explicit video URL or an EventDate, and wraps the event date as
 * the item's access reference.
 */
package app.video

import actions.PageItemBuilder
import app.access.EventDateAccessRef
import eventdate.EventDate
import javax.inject.Inject
import javax.inject.Provider

class VideoPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<VideoPageItem>
) : PageItemBuilder<VideoPageItemBuilder, VideoPageItem>(pageItemProvider) {

    private var videoUrl: String? = null
    private var eventDate: EventDate? = null

    override fun getValue(): VideoPageItem {
        // An explicit URL wins over the event date's URL; with neither present, building throws.
        val url = videoUrl ?: eventDate?.videoUrl ?: throw IllegalArgumentException("no videoUrl can be found")

        return super.getValue().also {
            it.videoUrl = url
            // drmLicense stays null when no event date was given.
            it.drmLicense = eventDate?.let { data -> EventDateAccessRef(data) }
        }
    }

    fun withEventDate(eventDate: EventDate): VideoPageItemBuilder {
        this.eventDate = eventDate
        return this
    }
}
