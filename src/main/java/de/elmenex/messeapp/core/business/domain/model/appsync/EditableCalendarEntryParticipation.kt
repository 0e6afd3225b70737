/*
 * Holds a calendar-entry participation being edited, where id, status and availability may still
 * be unset, and passes it between Android components as a Parcelable. writeToParcel and CREATOR
 * must handle fields in the same order: id first. Status and availability each follow as a 0/1
 * presence flag, then the enum name when the flag is 1. The user's own fields come last.
 * toCalendarEntryParticipation turns the draft into a CalendarEntryParticipation once an id
 * exists.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import android.os.Parcel
import android.os.Parcelable

data class EditableCalendarEntryParticipation(
    val id: String? = null,
    val status: CalendarEntryParticipationStatus? = null,
    val availability: CalendarEntryAvailabilityStatus? = null,
    val user: User,
) : Parcelable {
    @Suppress("UNUSED")
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditableCalendarEntryParticipation> {
            override fun createFromParcel(parcel: Parcel) = EditableCalendarEntryParticipation(
                id = parcel.readString(),
                status = if (parcel.readInt() == 0) null else {
                    CalendarEntryParticipationStatus.valueOf(parcel.readString()!!)
                },
                availability = if (parcel.readInt() == 0) null else {
                    CalendarEntryAvailabilityStatus.valueOf(parcel.readString()!!)
                },
                user = User.CREATOR.createFromParcel(parcel),
            )
            override fun newArray(size: Int) = arrayOfNulls<EditableCalendarEntryParticipation>(size)
        }
    }

    /**
     * Returns null while id is unset. A missing status becomes REQUESTED, and availability is not
     * carried over.
     */
    fun toCalendarEntryParticipation(): CalendarEntryParticipation? {
        return CalendarEntryParticipation(
            id = id ?: return null,
            status = status ?: CalendarEntryParticipationStatus.REQUESTED,
            user = user,
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status.name)
        }
        if (availability == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(availability.name)
        }
        user.writeToParcel(out, flags)
    }
}
