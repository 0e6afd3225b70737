/*
 * Holds a calendar entry while it is being created or edited, when its id may still be missing.
 * toCalendarEntry turns it into a CalendarEntry only once the id and every participation are
 * complete, and returns null otherwise. newInstance builds a fresh entry for the current user with
 * a computed start time, a 30-minute length, a default stand location and the organizer listed as
 * a participant.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import android.os.Parcelable
import app.res.AppGlobals
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.tools.ActionType
import app.exhibitor.ExhibitorRepository
import app.extensions.plusMinutes
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Date

@Parcelize
data class EditableCalendarEntry(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val virtual: Boolean = false,
    val location: Location? = null,

    val start: Date,
    val end: Date,

    val organizer: User,
    val organizationId: String?,
    var participations: List<EditableCalendarEntryParticipation> = emptyList(),

    ) : Parcelable {

    /**
     * Participations whose user id differs from the organizer's id, so the organizer entry that
     * newInstance adds is left out.
     */
    val invitees: List<EditableCalendarEntryParticipation>
        get() = this.participations.filter { it.user.id != this.organizer.id }

    fun toCalendarEntry(): CalendarEntry? {
        val id = this.id ?: return null

        val entry = CalendarEntry(
            id = id,
            title = this.title,
            description = this.description,
            virtual = this.virtual,
            location = this.location,
            start = this.start,
            end = this.end,
            organizer = this.organizer,
            organizationId = this.organizationId
        )

        val participations =
            this.participations.mapNotNull { it.toCalendarEntryParticipation() }
        // If any participation converts to null, the counts differ and the whole conversion fails,
        // so a CalendarEntry never gets only some of its participants.
        if (participations.count() != this.participations.count()) {
            return null
        }

        entry.participations = participations

        return entry
    }

    companion object {

        /**
         * Uses the first stand of the first tag of the exhibitor with this realm id as a
         * stand-link location, or null if any step finds nothing; use closes the repository after
         * the lookup.
         */
        private fun calcDefaultLocation(realmId: String?): Location? =
            if (realmId == null) {
                null
            } else ExhibitorRepository.builder().build().use { repo ->
                repo.findByRealmId(realmId)?.tags?.firstOrNull()?.stands?.firstOrNull()?.let { stand ->
                    Location(name = stand.displayName, actionType = ActionType.STAND_LINK, actionParam = stand.realmId)
                }
            }

        fun newInstance(
            userProfile: UserProfile,
            title: String = "",
            invitees: List<EditableCalendarEntryParticipation> = emptyList(),
            organizationId: String? = null,
        ): EditableCalendarEntry {
            val now = Date()

            // Starts 480 minutes after the current topic's start date; if that is not after now,
            // uses the next five-minute mark instead, e.g. 10:07:42 gives 10:10:00 and 10:55 gives
            // 11:00, since a lenient Calendar rolls minute 60 over.
            val start = AppGlobals.cache.topicManager.requireCurrent().startDate
                .plusMinutes(480)
                .let { date ->
                    if (date > now) date else {
                        val calendar =
                            Calendar.getInstance()
                                .apply {
                                    set(Calendar.MILLISECOND, 0)
                                    set(Calendar.SECOND, 0)
                                    set(
                                        Calendar.MINUTE,
                                        5 * (this.get(Calendar.MINUTE) / 5) + 5,
                                    )
                                }

                        calendar.time
                    }
                }

            val organizer = User(
                id = userProfile.requireId,
                name = userProfile.displayName ?: listOfNotNull(
                    userProfile.firstName,
                    userProfile.lastName
                ).joinToString(separator = " "),
                pictureUrl = userProfile.logoUrl,
            )
            // The organizer is always appended, so an invitees list that already holds the
            // organizer yields two entries for that user.
            return EditableCalendarEntry(
                title = title,
                description = "",
                location = calcDefaultLocation(organizationId),
                start = start,
                end = start.plusMinutes(30),
                organizer = organizer,
                organizationId = organizationId,
                participations = invitees + EditableCalendarEntryParticipation(user = organizer)
            )
        }
    }
}
