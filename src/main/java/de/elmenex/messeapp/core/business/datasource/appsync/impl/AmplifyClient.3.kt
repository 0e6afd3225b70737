package de.elmenex.messeapp.core.business.datasource.appsync.impl

import android.util.Log
import app.availability.LocalUserBusyTime
import com.amplifyframework.datastore.generated.model.CalendarEntry
import com.amplifyframework.datastore.generated.model.CalendarEntryParticipation
import com.amplifyframework.datastore.generated.model.CalendarEntryParticipationStatus
import com.amplifyframework.datastore.generated.model.Conversation
import com.amplifyframework.datastore.generated.model.ConversationType
import com.amplifyframework.datastore.generated.model.User
import com.amplifyframework.datastore.generated.model.UserConversation
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry as DomainCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipation as DomainCalendarEntryParticipation
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus as DomainCalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation as DomainConversation
import de.elmenex.messeapp.core.business.domain.model.appsync.ConversationType as DomainConversationType
import de.elmenex.messeapp.core.business.domain.model.appsync.User as DomainUser
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation as DomainUserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.ActionType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parsing and formatting share this pattern; formatted output carries a numeric offset such as
 * +0100, never "Z", in the JVM default zone. Parsed input must include milliseconds.
 */
private val appSyncDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH)

/**
 * The last message date comes from the Conversation, and a null date or null member list is
 * tolerated. A null mute flag counts as not muted.
 */
internal fun toConversation(
    conversation: Conversation,
    userConversation: UserConversation,
): DomainConversation =
    DomainConversation(
        id = conversation.id,
        type = conversation.type.toConversationType(),
        name = conversation.name,
        mostRecentMessage = conversation.mostRecentMessage,
        mostRecentMessageDate = conversation.mostRecentMessageCreatedAt?.toDate(),
        isMuted = userConversation.isMuted ?: false,
        members = conversation.members?.items?.map { it.user.toUser() } ?: emptyList(),
    )

/**
 * Unlike the two-argument form, the last message date is read from the UserConversation itself.
 */
internal fun toConversation(userConversation: UserConversation): DomainConversation =
    DomainConversation(
        id = userConversation.conversation.id,
        type = userConversation.conversation.type.toConversationType(),
        name = userConversation.conversation.name,
        mostRecentMessage = userConversation.conversation.mostRecentMessage,
        mostRecentMessageDate = userConversation.mostRecentMessageCreatedAt.toDate(),
        isMuted = userConversation.isMuted ?: false,
        members = userConversation.conversation.members.items.map { it.user.toUser() },
    )

internal fun CalendarEntry.toCalendarEntry(): DomainCalendarEntry {
    val domainCalendarEntry = DomainCalendarEntry(
        id = id,
        title = title,
        description = description,
        isVirtual = isVirtual ?: false,
        location = locationName?.takeIf { it.isNotBlank() }?.let {
            Location(
                name = locationName,
                type = ActionType.fromType(locationActionType),
                parameter = locationActionParam,
            )
        },
        start = start.toDate(),
        end = end.toDate(),
        user = user.toUser(),
        organizationId = organizationId,
    )
    // Each participation needs a status and a user in the response; otherwise the
    // IllegalStateException escapes this call.
    domainCalendarEntry.participations = participants.items.map { it.toCalendarEntryParticipation() }
    return domainCalendarEntry
}

/**
 * Values from the response win, and the provided ones only fill gaps. If both are missing, it
 * throws IllegalStateException.
 */
internal fun CalendarEntryParticipation.toCalendarEntryParticipation(
    providedStatus: DomainCalendarEntryParticipationStatus? = null,
    providedUser: DomainUser? = null,
): DomainCalendarEntryParticipation = DomainCalendarEntryParticipation(
    id = id,
    status = status?.toCalendarEntryParticipationStatus()
        ?: providedStatus
        ?: throw IllegalStateException(),
    user = user?.toUser()
        ?: providedUser
        ?: throw IllegalStateException(),
)

/**
 * The same precedence applies to the calendar entry. error() throws IllegalStateException, which
 * the OrNull variant relies on.
 */
internal fun CalendarEntryParticipation.toUserCalendarEntryParticipation(
    calendarEntry: DomainCalendarEntry? = null,
    providedStatus: DomainCalendarEntryParticipationStatus? = null,
    providedUser: DomainUser? = null,
): DomainUserCalendarEntryParticipation = DomainUserCalendarEntryParticipation(
    calendarEntry = this.calendarEntry?.toCalendarEntry()
        ?: calendarEntry
        ?: error("CalendarEntry is missing in response"),
    id = id,
    status = status?.toCalendarEntryParticipationStatus()
        ?: providedStatus
        ?: error("CalendarEntryParticipationStatus is missing in response"),
    user = user?.toUser()
        ?: providedUser
        ?: error("User is missing in response"),
)

internal fun CalendarEntryParticipation.toUserCalendarEntryParticipationOrNull(
    calendarEntry: DomainCalendarEntry? = null,
    providedStatus: DomainCalendarEntryParticipationStatus? = null,
    providedUser: DomainUser? = null,
): DomainUserCalendarEntryParticipation? = try {
    // This also catches failures from nested participations inside the embedded calendar entry.
    toUserCalendarEntryParticipation(calendarEntry, providedStatus, providedUser)
} catch (ignore: IllegalStateException) {
    null
}

/**
 * These are exhaustive when expressions, so a new generated enum value fails compilation until it
 * is mapped.
 */
private fun CalendarEntryParticipationStatus.toCalendarEntryParticipationStatus(): DomainCalendarEntryParticipationStatus =
    when (this) {
        CalendarEntryParticipationStatus.REQUESTED -> DomainCalendarEntryParticipationStatus.REQUESTED
        CalendarEntryParticipationStatus.ACCEPTED -> DomainCalendarEntryParticipationStatus.ACCEPTED
        CalendarEntryParticipationStatus.DECLINED -> DomainCalendarEntryParticipationStatus.DECLINED
    }

private fun ConversationType.toConversationType(): DomainConversationType =
    when (this) {
        ConversationType.PRIVATE -> DomainConversationType.PRIVATE
        ConversationType.GROUP -> DomainConversationType.GROUP
        ConversationType.PUBLIC -> DomainConversationType.PUBLIC
        ConversationType.CALENDARENTRY -> DomainConversationType.CALENDARENTRY
        ConversationType.CALL -> DomainConversationType.CALL
    }

// A "Z" zone designator is replaced by "+0000" before parsing
private fun String.toDate(): Date = try {
    // Everything from the first "Z" onward is dropped: "…T10:15:30.123Z" becomes
    // "…T10:15:30.123+0000".
    val dateWithCorrectTimeZone = if (this.contains("Z")) this.substringBefore("Z") + "+0000" else this
    appSyncDateFormat.parse(dateWithCorrectTimeZone)
} catch (e: ParseException) {
    Log.e("Amplify", "invalid date format", e)
    // Unparsable input is logged and becomes the current time, so callers never get an exception
    // from here.
    Date() // default value = now
}

internal fun Date.toISO8601String() = appSyncDateFormat.format(this)

/**
 * These are Temporal.DateTime's own conversions, not the string parser above, so the "Z" rewrite
 * and the fallback to now do not apply.
 */
internal fun AmplifyLorviNo.toLocalUserBusyTime(): LocalUserBusyTime = LocalUserBusyTime(
    start = start.toDate(),
    end = end.toDate(),
    userId = userId,
)

internal fun AmplifyMessage.toMessage(): Message = Message(id, authorId, content, createdAt.toDate())

/**
 * A missing name becomes an empty string.
 */
private fun User.toUser() = DomainUser(id, name ?: "", pictureUrl)
