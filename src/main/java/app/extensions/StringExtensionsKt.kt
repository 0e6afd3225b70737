/*
 * Maps a country code to its display name by matching available locales case-insensitively,
 * falling back to the code itself, and maps a language tag to its display language.
 */
package app.extensions

import java.util.Locale

fun String.displayCountry(): String {
    return Locale.getAvailableLocales().firstOrNull { it.country.lowercase(Locale.ROOT) == this.lowercase(Locale.ROOT) }?.displayCountry ?: this
}

fun String.displayLanguage(): String {
    return Locale.forLanguageTag(this).displayLanguage
}

fun CharSequence?.isNotNullOrBlank() = !isNullOrBlank()

fun String.nullIfBlank(): String? {
    return if (isBlank()) null else this
}

/**
 * An empty string becomes null, while whitespace-only text is kept.
 */
fun String.nullIfEmpty(): String? {
    return if (isNotEmpty()) this else null
}

@JvmName("isTextNotNullOrBlank")
fun isNotNullOrBlank(text: CharSequence?) = text.isNotNullOrBlank()
