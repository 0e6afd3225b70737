/*
 * Lists the permission kinds that the permission screens handle, and parcels each one as its
 * constant name.
 */
package de.elmenex.messeapp.core.fragments.permission.model

import android.os.Parcel
import android.os.Parcelable

enum class PermissionType : Parcelable {
    LOCATION_INDOOR,
    LOCATION_GPS,
    BLUETOOTH,
    CAMERA_SCAN,
    CAMERA_SELFIE,
    NOTIFICATION,
    CALENDAR,
    CONTACT,
    NETWORKING_CONTACT,
    READ_EXTERNAL_STORAGE,
    WRITE_EXTERNAL_STORAGE;

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<PermissionType> = object : Parcelable.Creator<PermissionType> {
            // valueOf maps the stored name back to a constant and throws IllegalArgumentException
            // when no constant matches; the !! throws on a null string.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<PermissionType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
