/*
 * Maps one ticket object from the webservice JSON into the app's Ticket model. Jackson builds
 * TicketJson through the annotated constructor, matching each JSON key to its parameter. toTicket
 * then copies the values into a fresh Ticket. On the way it picks the German or default name and
 * info text by the current app language, lets fullname replace lastName, and keeps the color only
 * when Android can parse it.
 */
package de.elmenex.messeapp.core.update.json

import android.graphics.Color
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import de.elmenex.messeapp.core.tools.AppUtils
import ticket.Ticket
import java.util.Date

/**
 * Keys this class does not declare are skipped, so extra fields in a ticket object do not make
 * parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TicketJson
@JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("grade") val grade: String?,
    @JsonProperty("name") val name: String,
    @JsonProperty("nameDe") val nameDe: String?,
    @JsonProperty("qrCodeContent") val qrCodeContent: String?,
    @JsonProperty("articleNr") val articleNr: String?,
    @JsonProperty("status") val status: String?,
    @JsonProperty("passbooklink") val passbooklink: String?,
    @JsonProperty("url") val url: String?,
    @JsonProperty("pdfUrl") val pdfUrl: String?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("company") val company: String?,
    @JsonProperty("firstName") val firstName: String?,
    @JsonProperty("lastName") val lastName: String?,
    @JsonProperty("fullname") val fullName: String?,
    @JsonProperty("validStart") val validStart: Date?,
    @JsonProperty("validEnd") val validEnd: Date?,
    @JsonProperty("orderDate") val orderDate: String?,
    @JsonProperty("orderNumber") val orderNumber: String?,
    @JsonProperty("orderFair") val orderFair: String?,
    @JsonProperty("orderSum") val orderSum: String?,
    @JsonProperty("orderEmail") val orderEmail: String?,
    @JsonProperty("guards") val guards: ArrayList<SyviRiaJson>?,
    @JsonProperty("customInfo") val customInfo: String?,
    @JsonProperty("customInfoDe") val customInfoDe: String?,
    @JsonProperty("typeShort") val typeShort: String?,
    @JsonProperty("color") val color: String?,
    @JsonProperty("street") val street: String? = null,
    @JsonProperty("zip") val zip: String? = null,
    @JsonProperty("city") val city: String? = null,
    @JsonProperty("country") val country: String? = null,
    @JsonProperty("phone") val phone: String? = null
) {

    // Each call creates a new Ticket. The language is read here and not at parse time, so calling
    // again after a language change gives the other texts.
    fun toTicket(): Ticket {
        val ticket = Ticket()

        ticket.id = id
        ticket.typeName = type
        // the grade is kept as sent (no Ticket.Grade list of known grades is in the app)
        ticket.grade = grade

        // Only the name falls back. If nameDe is null and name is "Fair Pass", the ticket shows
        // "Fair Pass". A null customInfoDe leaves customInfo null even when the default customInfo
        // is set.
        if (AppUtils.getLanguage() == "de") {
            ticket.name = nameDe ?: name
            ticket.customInfo = customInfoDe
        } else {
            ticket.name = name
            ticket.customInfo = customInfo
        }

        ticket.qrCodeContent = qrCodeContent
        ticket.articleNr = articleNr
        ticket.status = status
        ticket.passbooklink = passbooklink
        ticket.validStart = validStart
        ticket.validEnd = validEnd
        ticket.email = email
        ticket.company = company
        ticket.street = street
        ticket.zip = zip
        ticket.city = city
        ticket.country = country
        ticket.phone = phone
        ticket.firstName = firstName
        ticket.lastName = lastName

        // A present fullname overwrites the lastName copied above, while firstName stays. For
        // example, firstName "A", lastName "B" and fullname "A B" give lastName "A B".
        if (fullName != null) {
            ticket.lastName = fullName
        }

        ticket.orderDate = orderDate
        ticket.orderNumber = orderNumber
        ticket.orderFair = orderFair
        ticket.orderSum = orderSum
        ticket.orderEmail = orderEmail

        ticket.typeShort = typeShort
        // keep the color only if Android can parse it
        ticket.color = try {
            Color.parseColor(color.orEmpty())
            color
        } catch (e: Exception) {
            null
        }

        return ticket
    }

}
