/*
 * Wraps one ticket, which may be null, into a single exhibit card section.
 */
package app.sections4

import ticket.Ticket

class TicketListSource : SectionBlock.DataBlock<TicketListSource.TicketData> (){
    override fun doCreateSections(data: TicketData): List<ExhibitCardItem> {
        return listOf(ExhibitCardItem(data = data))
    }

    data class TicketData(val ticket: Ticket?) : BlockData

}
