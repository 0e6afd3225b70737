/*
 * Selectable persona with active and inactive icons and its linked interest ids.
 */
package app.editprofile

import android.graphics.drawable.Drawable

data class EditUserProfilePersona(
    val id: String,
    val icon: Drawable?,
    val iconInactive: Drawable?,
    val title: String,
    val description: String,
    val interestIds: Set<String>
)
