/*
 * Describes a location by name with an optional action type and parameter. It is parcelled as
 * three strings in a fixed order: name, action type name, then parameter.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import android.os.Parcel
import android.os.Parcelable

import de.elmenex.messeapp.core.tools.ActionType

data class Location(
    val name: String,
    val actionType: ActionType = ActionType.NONE,
    val actionParam: String? = null,
) : Parcelable {
    @Suppress("UNUSED")
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Location> {
            override fun createFromParcel(parcel: Parcel) = Location(
                name = parcel.readString()!!,
                actionType = ActionType.valueOf(parcel.readString()!!),
                actionParam = parcel.readString(),
            )
            override fun newArray(size: Int) = arrayOfNulls<Location>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(actionType.name)
        out.writeString(actionParam)
    }
}
