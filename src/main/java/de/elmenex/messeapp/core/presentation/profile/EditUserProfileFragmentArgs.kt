/*
 * Rebuilds the edit-profile screen's navigation arguments from a Bundle whose keys match the
 * property names. Each key that is absent falls back to the constructor default, so an empty
 * bundle yields TABS and false.
 */
package de.elmenex.messeapp.core.presentation.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class EditUserProfileFragmentArgs(
    val displayMode: EditUserProfilePageItem.DisplayMode = EditUserProfilePageItem.DisplayMode.TABS,
    val showOnlyInterestsAndUserQuestions: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditUserProfileFragmentArgs {
            // The class loader is set before any read so that the serialized enum value can be
            // resolved with this app's classes.
            bundle.classLoader = EditUserProfileFragmentArgs::class.java.classLoader
            val __displayMode: EditUserProfilePageItem.DisplayMode = if (bundle.containsKey("displayMode")) {
                // An enum is always Serializable, so for DisplayMode this check passes and the
                // value is read from the bundle.
                if (Parcelable::class.java.isAssignableFrom(EditUserProfilePageItem.DisplayMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(EditUserProfilePageItem.DisplayMode::class.java)) {
                    // A key that is present but holds null throws here, while a key that is
                    // missing falls through to TABS below.
                    @Suppress("UNCHECKED_CAST")
                    bundle.get("displayMode") as EditUserProfilePageItem.DisplayMode?
                            ?: throw IllegalArgumentException("Argument \"displayMode\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(EditUserProfilePageItem.DisplayMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                EditUserProfilePageItem.DisplayMode.TABS
            }
            val __showOnlyInterestsAndUserQuestions : Boolean
            // The key check keeps the default explicit, since getBoolean alone would also give
            // false for a missing key.
            if (bundle.containsKey("showOnlyInterestsAndUserQuestions")) {
                __showOnlyInterestsAndUserQuestions = bundle.getBoolean("showOnlyInterestsAndUserQuestions")
            } else {
                __showOnlyInterestsAndUserQuestions = false
            }
            return EditUserProfileFragmentArgs(__displayMode, __showOnlyInterestsAndUserQuestions)
        }
    }
}
