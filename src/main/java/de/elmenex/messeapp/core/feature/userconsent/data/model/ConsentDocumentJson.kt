package de.elmenex.messeapp.core.feature.userconsent.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import consent2.ConsentDocument

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConsentDocumentJson @JsonCreator constructor(
    @param:JsonProperty("id") @JvmField val id: String, @param:JsonProperty("required") @JvmField val required: Boolean, @param:JsonProperty("title") @JvmField val title: String, @param:JsonProperty("description") @JvmField val description: String, @param:JsonProperty("checkboxText") @JvmField val checkboxText: String, @param:JsonProperty("fulltextUrl") @JvmField val fulltextUrl: String
) {
    fun toDomain(): ConsentDocument {
        return ConsentDocument(
            id = id,
            required = required,
            title = title,
            description = description,
            checkboxText = checkboxText,
            fulltextUrl = fulltextUrl
        )
    }
}
