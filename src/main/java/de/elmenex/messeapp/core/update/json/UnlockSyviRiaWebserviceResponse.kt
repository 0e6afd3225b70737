/*
 * Reads a JSON reply whose unlockedTickets array Jackson turns into a list of TicketJson, skipping
 * any other keys in the reply.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnlockSyviRiaWebserviceResponse @JsonCreator constructor(
    @JsonProperty("unlockedTickets") val unlockedTickets: ArrayList<TicketJson>,
)
