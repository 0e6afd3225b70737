package app.sections4

import ticket.Ticket

class TicketListSource : SectionBlocks.BlockBase<TicketListSource.Data> (){
    override fun createItems(data: Data): List<ExhibitCardItem> {
        // Always exactly one card per data block, even when ticket is null.
        return listOf(ExhibitCardItem(data = data))
    }

    data class Data(val ticket: Ticket?) : BlockData

}
