/*
 * Represents a user with id, name and an optional picture URL, parcelled as three strings in
 * declaration order.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import android.os.Parcel
import android.os.Parcelable

data class User(
    val id: String,
    val name: String,
    val pictureUrl: String?,
) : Parcelable {
    @Suppress("UNUSED")
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel) = User(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                pictureUrl = parcel.readString(),
            )
            override fun newArray(size: Int) = arrayOfNulls<User>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(pictureUrl)
    }
}
