package de.elmenex.messeapp.core.feature.userconsent.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConsentDocumentsResponse @JsonCreator constructor(
    @param:JsonProperty("consentDocuments") val consentDocuments: List<ConsentDocumentJson>
)
