package de.elmenex.messeapp.core.tools

import de.elmenex.messeapp.core.match.data.UserProfile

/**
 * Header texts for profile pages.
 */
object EntityTextUtils {

    /**
     * The line under the name: position and company, comma separated; null when both are blank.
     */
    fun formatSupertitle(profile: UserProfile): String? =
        listOf(profile.position, profile.company)
            .filterNot { it.isNullOrBlank() }
            .joinToString(", ")
            .ifEmpty { null }
}
