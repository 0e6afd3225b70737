/*
 * Holds one template row and writes it to and reads it from a Parcel by hand. writeToParcel emits
 * the fields in a fixed order, and the creator reads them back in that same order, so the two
 * sequences must change together.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification.model

import android.os.Parcel
import android.os.Parcelable

data class UITemplateItem(
    val id: String,
    val text: String?,
    val userComponent: Double?,
    val topLevelComponent: Double?,
    val geofenceIds: List<String>,
    val destinationId: String?,
    val actionTypeName: String?,
    val actionParam: String?,
    val used: Boolean,
    val selector: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.text)
        // A nullable double is written as a 0/1 presence flag, followed by the value only when
        // present: 2.5 writes 1 then 2.5, while null writes just 0.
        if(this.userComponent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.userComponent)
        }
        if(this.topLevelComponent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.topLevelComponent)
        }
        out.writeStringList(this.geofenceIds)
        out.writeString(this.destinationId)
        out.writeString(this.actionTypeName)
        out.writeString(this.actionParam)
        // Written as 1 or 0; the reader treats any non-zero int as true.
        out.writeInt(if(this.used) 1 else 0)
        out.writeString(selector)
    }

    class UITemplateItemCreator: Parcelable.Creator<UITemplateItem> {
        override fun createFromParcel(parcel: Parcel): UITemplateItem {
            // The non-null assertions on id and the list hold because writeToParcel writes both
            // from non-null properties.
            return UITemplateItem(
                parcel.readString()!!,
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readDouble(),
                if(parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UITemplateItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = UITemplateItemCreator()
    }
}
