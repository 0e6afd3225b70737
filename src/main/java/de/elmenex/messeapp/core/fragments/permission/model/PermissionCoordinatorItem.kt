/*
 * Carries a permission type and a cancelable flag through a Parcel; writeToParcel and CREATOR must
 * handle the fields in the same order, with the enum first.
 */
package de.elmenex.messeapp.core.fragments.permission.model

import android.os.Parcel
import android.os.Parcelable

data class PermissionCoordinatorItem(
        val permissionType: PermissionType,
        val cancelable: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        permissionType.writeToParcel(out, flags)
        // The Boolean is stored as 1 or 0, and createFromParcel reads any nonzero int as true.
        out.writeInt(if (cancelable) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PermissionCoordinatorItem> = object : Parcelable.Creator<PermissionCoordinatorItem> {
            override fun createFromParcel(parcel: Parcel) = PermissionCoordinatorItem(
                    permissionType = PermissionType.CREATOR.createFromParcel(parcel),
                    cancelable = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<PermissionCoordinatorItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
