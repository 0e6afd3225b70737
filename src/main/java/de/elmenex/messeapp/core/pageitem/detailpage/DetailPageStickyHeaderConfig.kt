/*
 * Holds the images, texts and display modes for a detail page's sticky header and makes them
 * Parcelable. writeToParcel writes each field in constructor order, and ConfigCreator reads them
 * back in that same order, with the three enum fields travelling as their names. Only the two
 * default resource IDs must be given; every other field has a constructor default.
 */
package de.elmenex.messeapp.core.pageitem.detailpage

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView

/**
 * Configuration for a sticky header.
 */
data class DetailPageStickyHeaderConfig(
    val defaultLogoResId: Int,
    val defaultBackgroundResId: Int,
    val logoUrl: String? = null,
    val backgroundUrl: String? = null,
    val supertitle: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val logoMode: LogoMode = LogoMode.DEFAULT,
    val logoScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    val backgroundSize: BackgroundSize = BackgroundSize.MEDIUM
) : Parcelable {

    enum class LogoMode {
        DEFAULT,
        ROUND,
        NONE
    }

    enum class BackgroundSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel format, so adding, removing or reordering a write needs the
     * same change in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(defaultLogoResId)
        out.writeInt(defaultBackgroundResId)
        out.writeString(logoUrl)
        out.writeString(backgroundUrl)
        out.writeString(supertitle)
        out.writeString(title)
        out.writeString(subtitle)
        // Enums are written by name, so on read valueOf throws IllegalArgumentException if the
        // name is not a constant of the enum.
        out.writeString(logoMode.name)
        out.writeString(logoScaleType.name)
        out.writeString(backgroundSize.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailPageStickyHeaderConfig> = ConfigCreator()
    }

    class ConfigCreator : Parcelable.Creator<DetailPageStickyHeaderConfig> {
        /**
         * The five nullable texts come back as null when null was written; the enum reads use !!
         * because writeToParcel always writes a non-null name.
         */
        override fun createFromParcel(parcel: Parcel): DetailPageStickyHeaderConfig {
            return DetailPageStickyHeaderConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                LogoMode.valueOf(parcel.readString()!!),
                ImageView.ScaleType.valueOf(parcel.readString()!!),
                BackgroundSize.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<DetailPageStickyHeaderConfig?> {
            return arrayOfNulls(size)
        }
    }
}
