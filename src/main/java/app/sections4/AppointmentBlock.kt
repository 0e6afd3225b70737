package app.sections4

import app.sections.ActionButtonsSection
import app.sections.AppointmentItem

data class AppointmentBlock(private val listLimit:Int = 3): BlockBase<AppointmentBlock.Data>() {

    data class Data(val sectionTitle:String,val appointments:List<AppointmentItem>): BlockData

    /**
     * One section only. listLimit, which defaults to 3, is passed on as that section's list limit.
     */
    override fun buildItems(data: Data) = listOf(ActionButtonsSection(listLimit = listLimit, data = data))
}
