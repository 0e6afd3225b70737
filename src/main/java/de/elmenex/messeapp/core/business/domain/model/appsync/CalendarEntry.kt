/*
 * Models a calendar entry and makes it Parcelable. writeToParcel writes the fields in a fixed
 * order, and createFromParcel reads them back in exactly that order. Location, User and each
 * participation write and read themselves through their own Parcelable code. The class also
 * derives the invitees by leaving out the organizer, and converts itself and all of its
 * participations into an EditableCalendarEntry.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class CalendarEntry(
    val id: String,
    val title: String?,
    val description: String?,
    val virtual: Boolean,
    val location: Location?,
    val start: Date,
    val end: Date,
    val organizer: User,
    val organizationId: String?,
    var participations: List<CalendarEntryParticipation> = emptyList()
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(description)
        out.writeInt(if (virtual) 1 else 0)

        // A 0 or 1 flag records whether a Location follows. createFromParcel reads this flag first
        // and only reads a Location when it is nonzero.
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            location.writeToParcel(out, flags)
        }

        // Dates are written with Java serialization and cast back to Date on read, so start and
        // end must both be present.
        out.writeSerializable(start)
        out.writeSerializable(end)
        organizer.writeToParcel(out, flags)
        out.writeString(organizationId)
        // participations is a var, so it is copied into a local first, which makes the size and
        // the written items come from the same list.
        val participations = this.participations
        out.writeInt(participations.size)
        participations.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // All participants except the organizer
    val invitees: List<CalendarEntryParticipation>
        get() = participations.filterNot { it.user.id == organizer.id }

    fun toEditable(): EditableCalendarEntry = EditableCalendarEntry(id, title, description, virtual, location, start, end, organizer, organizationId, participations.map { it.toEditable() })

    companion object CREATOR : Parcelable.Creator<CalendarEntry> {
        override fun createFromParcel(parcel: Parcel): CalendarEntry {
            return CalendarEntry(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Location.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                User.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt().let { count ->
                    ArrayList<CalendarEntryParticipation>(count).apply {
                        // Reads exactly as many participations as the count written before them.
                        // If this count and writeToParcel disagree, every later read from the
                        // parcel is shifted.
                        for (i in 0 until count) {
                            add(CalendarEntryParticipation.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CalendarEntry?> {
            return arrayOfNulls(size)
        }
    }
}
