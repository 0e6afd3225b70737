/*
 * Models one user's participation in a calendar entry along with its status. It parcels the id,
 * the status name and the user in that order, reads them back in the same order, and converts
 * itself to an editable form.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import android.os.Parcel
import android.os.Parcelable

data class CalendarEntryParticipation(
    val id: String,
    val status: CalendarEntryParticipationStatus,
    val user: User
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The status is stored by its enum name, so on read valueOf throws if that constant name
        // no longer exists.
        out.writeString(status.name)
        user.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarEntryParticipation> {
        override fun createFromParcel(parcel: Parcel): CalendarEntryParticipation {
            return CalendarEntryParticipation(
                parcel.readString()!!,
                CalendarEntryParticipationStatus.valueOf(parcel.readString()!!),
                User.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CalendarEntryParticipation?> {
            return arrayOfNulls(size)
        }
    }

    fun toEditable(): EditableCalendarEntryParticipation = EditableCalendarEntryParticipation(id, status, user = user)

}
