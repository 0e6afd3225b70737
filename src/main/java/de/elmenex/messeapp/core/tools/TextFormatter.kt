package de.elmenex.messeapp.core.tools

import app.res.AppGlobals
import app.res.ResourceIds
import de.elmenex.messeapp.core.match.data.UserProfile
import eventdate.EventDate
import app.exhibitor.Exhibitor
import app.model.Event
import app.news.NewsItem
import app.product.Product
import promotion.Promotion
import trademark.Trademark
import java.util.Calendar

/**
 * String formatting and display name extraction helpers.
 */
object TextFormatter {

    /**
     * Returns the title, or the venue or subtitle if no title is given.
     */
    fun promotionName(promotion: Promotion): String? =
        promotion.getTitle() ?: promotion.getDescriptionTitle() ?: promotion.getDescriptionShort()

    /**
     * Returns the duration of the event date in minutes, formatted with a resource string.
     * A missing start counts as 00:00 and a missing end as 24:00; all-day dates get their own label.
     */
    fun eventTime(eventDate: EventDate): String {
        if (eventDate.isAllDay) {
            return AppUtils.resString(ResourceIds.all_day)
        }

        // One Calendar serves both ends, and only hour and minute are read, so the calendar day of
        // each date does not count. For example, 09:30 (570) to 11:00 (660) gives 90 minutes.
        val cal = Calendar.getInstance()
        var startMinutes = 0
        if (eventDate.getStart() != null) {
            cal.time = eventDate.getStart()
            startMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        }
        // A missing end counts as 1440 minutes, so a 22:00 start with no end yields 120.
        var endMinutes = 24 * 60
        if (eventDate.getEnd() != null) {
            cal.time = eventDate.getEnd()
            endMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        }
        if (endMinutes < startMinutes) {
            endMinutes += 24 * 60
        }
        String.format(AppUtils.resString(ResourceIds.duration_minutes), endMinutes - startMinutes)
        return AppUtils.resFormatString(ResourceIds.duration_minutes, endMinutes - startMinutes)
    }

    /**
     * Formats the time like `<start time> – <end time>`, each part on its own line.
     */
    fun eventDateRange(eventDate: EventDate): String =
        listOfNotNull(eventDate.getStart(), eventDate.getEnd())
            .joinToString(separator = "\n–\n") { DateFormatter.formatSimpleTimeString(it) }

    /**
     * Returns the start time of the event date in short format.
     *
     * @param eventDate the event date to get the start time from
     * @return the formatted start time, or the formatted date if there is no start
     */
    fun eventStartTime(eventDate: EventDate): String =
        DateFormatter.formatSimpleTimeString(eventDate.getStart() ?: eventDate.getDate())

    fun promotionStatus(promotion: Promotion): String? = promotion.getPromotedEntityType()

    /**
     * Formats the person's name to initials.
     * @return string like `AC`
     */
    fun personInitials(person: MatchEntry): String {
        var initials = ""

        // The last name's initial comes first, so first name "Ada" with last name "Cole" gives
        // "CA". Blank parts add nothing, and both blank gives an empty string.
        person.lastName?.takeIf { it.trim().isNotEmpty() }?.let {
            initials += it[0]
        }

        person.firstName?.takeIf { it.trim().isNotEmpty() }?.let {
            initials += it[0]
        }

        return initials
    }

    /**
     * Builds up the product title from the name of the first stand, followed by `, ...`
     * if there is more than one stand.
     *
     * The format looks like `name of stand 1, ...`
     *
     * @return the built product title
     */
    fun productName(product: Product): String? = when {
        // Only the first stand's name is shown; any further stands collapse into ", ...". No
        // stands gives null.
        product.stands.size == 1 -> product.stands[0]?.getName()
        product.stands.size >= 2 -> "${product.stands[0]?.getName()}, ..."
        else -> null
    }

    fun jobOfferExhibitor(jobOffer: Event): String? = jobOffer.requireExhibitor().name

    /**
     * Returns formatted position and company.
     *
     * Possible values:
     *
     *  * position and company, combined by a format resource
     *  * `position`
     *  * `company`
     */
    fun positionAndCompany(userProfile: UserProfile): String? =
        listOfNotNull(userProfile.position, userProfile.company)
            .filter { it.isBlank().not() }
            .map { it.trim() }
            .let {
                // Blank parts are dropped before counting, so both blank gives null and one blank
                // leaves the other alone.
                when (it.size) {
                    1 -> it[0]
                    2 -> AppUtils.resFormatString(
                        ResourceIds.two_values_format,
                        it[0],
                        it[1],
                    )

                    else -> null
                }
            }

    /**
     * Returns formatted country and title, or only the title if the onboarding config asks for it.
     *
     * Possible values:
     *
     *  * country and title, combined by a format resource
     *  * country
     *  * title
     */
    fun personDisplayName(person: MatchEntry): String? {
        // With this flag set the country is never shown, and the title is returned without
        // trimming or a blank check.
        if (AppGlobals.cache.onboardingConfig.isShowSettings) {
            return person.title
        }
        return listOfNotNull(person.country, person.title)
            .filter { it.isBlank().not() }
            .map { it.trim() }
            .let {
                when (it.size) {
                    1 -> it[0]
                    2 -> AppUtils.resFormatString(
                        ResourceIds.two_values_format,
                        it[0],
                        it[1],
                    )

                    else -> null
                }
            }
    }

    /**
     * Returns formatted news subtitle.
     */
    fun newsSubtitle(newsItem: NewsItem, hideExhibitor: Boolean = false): String? {
        val config = AppGlobals.cache.onboardingConfig
        val dateFormat: String? = config.dateFormat
        val timeFormat: String? = config.timeFormat

        // The `!!` throws if the formatter returns null; a blank result counts as no date.
        val date: String? =
            DateFormatter.formatDateRange(newsItem.getPublicationDate(), dateFormat, timeFormat)!!
                .takeUnless { it.isBlank() }

        val exhibitor = newsItem.getExhibitor()?.name

        // Date comes before exhibitor, joined by " / ". With neither present the result is null,
        // not an empty string.
        val subtitle: String = listOfNotNull(date, if (hideExhibitor) null else exhibitor)
            .joinToString(" / ")
            .takeUnless { it.isBlank() } ?: return null

        return subtitle
    }

    /**
     * Builds up the exhibitors of the current product.
     *
     * @return exhibitors
     */
    fun productExhibitors(product: Product): String? {
        // Having no sessions gives null rather than an empty string.
        if (product.getSessions().isEmpty()) {
            return null
        }
        val exhibitors = StringBuilder()
        for (session in product.getSessions()) {
            if (exhibitors.isNotEmpty()) {
                exhibitors.append(", ")
            }
            // Newlines become spaces so the comma-joined list stays on one line.
            exhibitors.append(session.name.replace("\n", " "))
        }
        return exhibitors.toString()
    }

    /**
     * Builds up the exhibitors of the current trademark.
     *
     * @return exhibitors
     */
    fun trademarkExhibitors(trademark: Trademark): String? {
        if (trademark.getExhibitors().isEmpty()) {
            return null
        }
        val exhibitors = StringBuilder()
        for (exhibitor in trademark.getExhibitors()) {
            if (exhibitors.isNotEmpty()) {
                exhibitors.append(", ")
            }
            // Newlines become spaces so the comma-joined list stays on one line.
            exhibitors.append(exhibitor.name.replace("\n", " "))
        }
        return exhibitors.toString()
    }

    /**
     * Builds up the stand name of the current exhibitor for display, followed by `, ...`
     * if there is more than one stand.
     *
     * @return stand name
     */
    fun exhibitorStandName(exhibitor: Exhibitor): String? =
        when {
            // The first entry follows the iteration order of standBindings.
            exhibitor.standBindings.size == 1 -> exhibitor.standBindings.toList()[0]?.stand?.getName()
            exhibitor.standBindings.size >= 2 -> "${exhibitor.standBindings.toList()[0]?.stand?.getName()}, ..."
            else -> null
        }
}
