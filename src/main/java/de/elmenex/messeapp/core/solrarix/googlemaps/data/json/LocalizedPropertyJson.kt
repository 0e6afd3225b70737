/*
 * Holds a German and an English string and picks one of them by the app language.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import de.elmenex.messeapp.core.tools.AppUtils
import deserializer.LocalizedPropertyDeserializer

/**
 * Used to enable simple localization
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = LocalizedPropertyDeserializer::class)
data class LocalizedPropertyJson @JsonCreator constructor(
        @JsonProperty("de")
        val de: String,

        @JsonProperty("en")
        val en: String

) {

    /**
     * Returns de only when AppUtils.getLanguage() is exactly "de"; any other value, such as "fr",
     * falls back to en. It is recomputed on each read, so it follows language changes.
     */
    val currentLocale: String get() {
        return if (AppUtils.getLanguage() == "de") de
        else en
    }

}
