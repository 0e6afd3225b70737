/*
 * Holds the two navigation arguments for the loading edit-profile screen and converts them to and
 * from a Bundle under the keys displayMode and showOnlyInterestsAndUserQuestions. When a key is
 * missing, fromBundle uses the same defaults as the constructor, TABS and false.
 */
package de.elmenex.messeapp.core.presentation.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class LoadingEditUserProfileFragmentArgs(
    val displayMode: EditUserProfilePageItem.DisplayMode = EditUserProfilePageItem.DisplayMode.TABS,
    val showOnlyInterestsAndUserQuestions: Boolean = false,
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Parcelable is tried before Serializable; if DisplayMode implements neither, no
        // displayMode entry is written and fromBundle later yields TABS.
        if (Parcelable::class.java.isAssignableFrom(EditUserProfilePageItem.DisplayMode::class.java)) {
            bundle.putParcelable("displayMode", displayMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EditUserProfilePageItem.DisplayMode::class.java)) {
            bundle.putSerializable("displayMode", displayMode as Serializable)
        }
        // The flag is always written, so a bundle from toBundle never falls back to false for it.
        bundle.putBoolean("showOnlyInterestsAndUserQuestions", showOnlyInterestsAndUserQuestions)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoadingEditUserProfileFragmentArgs {
            // Lets the bundle unmarshal app classes stored as Parcelable or Serializable values.
            bundle.setClassLoader(LoadingEditUserProfileFragmentArgs::class.java.classLoader)
            val mode: EditUserProfilePageItem.DisplayMode
            if (bundle.containsKey("displayMode")) {
                if (!Parcelable::class.java.isAssignableFrom(EditUserProfilePageItem.DisplayMode::class.java)
                    && !Serializable::class.java.isAssignableFrom(EditUserProfilePageItem.DisplayMode::class.java)
                ) {
                    throw UnsupportedOperationException(
                        EditUserProfilePageItem.DisplayMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but mapped to null is rejected instead of falling back to
                // TABS.
                mode = bundle.get("displayMode") as EditUserProfilePageItem.DisplayMode?
                    ?: throw IllegalArgumentException("Argument \"displayMode\" is marked as non-null but was passed a null value.")
            } else {
                mode = EditUserProfilePageItem.DisplayMode.TABS
            }
            val showOnlyInterestsAndUserQuestions = if (bundle.containsKey("showOnlyInterestsAndUserQuestions")) {
                bundle.getBoolean("showOnlyInterestsAndUserQuestions")
            } else {
                false
            }
            return LoadingEditUserProfileFragmentArgs(mode, showOnlyInterestsAndUserQuestions)
        }
    }
}
