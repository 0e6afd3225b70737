package de.elmenex.messeapp.core.feature.userconsent.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserConsentDocumentsStateResponse @JsonCreator constructor(
    @param:JsonProperty("consents") val consents: List<UserConsentDocumentStateJson>,
)
