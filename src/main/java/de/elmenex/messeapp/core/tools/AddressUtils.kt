package de.elmenex.messeapp.core.tools

/**
 * Address text for profiles.
 */
object AddressUtils {

    /**
     * Joins street, "zip city" and country with the separator. Blank parts are left out, and
     * nothing left gives null.
     */
    fun joinAddress(
        street: String?,
        city: String?,
        zip: String?,
        country: String?,
        separator: String = "\n",
    ): String? {
        val cityLine = listOf(zip, city).filterNot { it.isNullOrBlank() }.joinToString(" ")
        return listOf(street, cityLine, country)
            .filterNot { it.isNullOrBlank() }
            .joinToString(separator)
            .ifEmpty { null }
    }
}
