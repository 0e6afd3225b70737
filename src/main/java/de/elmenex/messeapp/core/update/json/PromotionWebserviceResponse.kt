/*
 * The top-level webservice reply wraps a language code and the list of promotions parsed as
 * PromotionJson.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key "promotions" fills the singular property promotion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PromotionWebserviceResponse @JsonCreator constructor(
    @param:JsonProperty("lang")
    val lang: String,
    @param:JsonProperty("promotions")
    val promotion: List<PromotionJson>
)
