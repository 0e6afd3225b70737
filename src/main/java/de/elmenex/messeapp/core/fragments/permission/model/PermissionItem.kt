/*
 * Groups the drawable and string resource IDs for one permission screen with its PermissionType
 * and a cancelable flag, and flattens them into a Parcel. A Parcel carries no field names, so
 * writeToParcel and createFromParcel must keep exactly the same field order. The enum sits between
 * the ints: it is written through its own writeToParcel and read back through
 * PermissionType.CREATOR.
 */
package de.elmenex.messeapp.core.fragments.permission.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PermissionItem(
        @DrawableRes val imageResId: Int,
        @DrawableRes val overlayResId: Int,
        val permissionType: PermissionType,
        @StringRes val title: Int,
        @StringRes val description: Int,
        @StringRes val allowButtonText: Int,
        @StringRes val linkButtonText: Int,
        @StringRes val showMoreButtonText: Int,
        @StringRes val snackbarMessage: Int,
        @StringRes val snackbarActionText: Int,
        val cancelable: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageResId)
        out.writeInt(overlayResId)
        // The enum's name goes in as a string at this point, so createFromParcel must call
        // PermissionType.CREATOR at the same position or every later int shifts.
        permissionType.writeToParcel(out, flags)
        out.writeInt(title)
        out.writeInt(description)
        out.writeInt(allowButtonText)
        out.writeInt(linkButtonText)
        out.writeInt(showMoreButtonText)
        out.writeInt(snackbarMessage)
        out.writeInt(snackbarActionText)
        // Stored as 1 or 0, and reading treats any nonzero int as true.
        out.writeInt(if (cancelable) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PermissionItem> = object : Parcelable.Creator<PermissionItem> {
            override fun createFromParcel(parcel: Parcel) = PermissionItem(
                    imageResId = parcel.readInt(),
                    overlayResId = parcel.readInt(),
                    permissionType = PermissionType.CREATOR.createFromParcel(parcel),
                    title = parcel.readInt(),
                    description = parcel.readInt(),
                    allowButtonText = parcel.readInt(),
                    linkButtonText = parcel.readInt(),
                    showMoreButtonText = parcel.readInt(),
                    snackbarMessage = parcel.readInt(),
                    snackbarActionText = parcel.readInt(),
                    cancelable = parcel.readInt() != 0
            )

            // Returns an array of the requested size that holds only nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<PermissionItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
