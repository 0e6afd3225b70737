package de.elmenex.messeapp.core.feature.userconsent.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserConsentDocumentsStateRequest(
    @param:JsonProperty("consents") @JvmField val consents: List<UserConsentDocumentStateJson>
)
