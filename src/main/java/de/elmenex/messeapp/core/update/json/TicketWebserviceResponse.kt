/*
 * Holds the webservice reply, whose tickets key lists the ticket objects; each is parsed as
 * TicketJson and other top-level keys are ignored.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TicketWebserviceResponse
@JsonCreator constructor(
    @JsonProperty("tickets") val tickets: ArrayList<TicketJson>
)
