package de.elmenex.messeapp.core.feature.userconsent.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import consent2.UserConsentDocumentState

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserConsentDocumentStateJson @JsonCreator constructor(
    @param:JsonProperty("id") @JvmField val id: String, @param:JsonProperty("consentState") @JvmField val consentState: Boolean
) {
    fun toDomain(): UserConsentDocumentState {
        return UserConsentDocumentState(id = id, consentState = consentState)
    }
}
