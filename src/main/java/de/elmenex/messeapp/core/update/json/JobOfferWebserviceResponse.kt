/*
 * Wraps one reply of the job offer service: a language code and the offers listed under
 * "joboffers".
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown top-level keys are ignored, but a missing "lang" or "joboffers" makes deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobOfferWebserviceResponse @JsonCreator constructor(
    @param:JsonProperty("lang") val lang: String,
    @param:JsonProperty("joboffers") val jobOffer: List<JobOfferJson>
)
