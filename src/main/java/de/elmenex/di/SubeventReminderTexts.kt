package de.elmenex.di

import de.elmenex.messeapp.core.favorites.SubeventReminderService
import de.elmenex.messeapp.core.tools.DateFormatter
import eventdate.EventDate
import javax.inject.Inject

/**
 * The brand's reminder texts for a favourite event date, all from the date: its name, its day and time, where it
 * takes place and the event it belongs to.
 */
class SubeventReminderTexts @Inject constructor() : SubeventReminderService.SubeventTextProvider {
    override fun contentTitle(subevent: EventDate): String? = subevent.name

    override fun contentText(subevent: EventDate): String =
        DateFormatter.formatDateTime(subevent.date, subevent.startTime, subevent.endTime, subevent.allDay)

    override fun subText(subevent: EventDate): String? = subevent.location?.name

    override fun bigContentTitle(subevent: EventDate): String? = subevent.name

    override fun bigText(subevent: EventDate): String =
        listOfNotNull(contentText(subevent), subevent.location?.name, subevent.subtitle).joinToString("\n")

    override fun summaryText(subevent: EventDate): String? = subevent.event?.name
}
