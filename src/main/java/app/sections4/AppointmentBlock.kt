/*
 * Wraps appointment section data in a block that yields exactly one action-buttons section,
 * passing along the list limit, three by default.
 */
package app.sections4

import app.sections.ActionButtonsSection
import app.sections.AppointmentItem

data class AppointmentBlock(private val listLimit:Int = 3): SectionBlock.DataBlock<AppointmentBlock.AppointmentSectionData>() {

    data class AppointmentSectionData(val sectionTitle:String,val appointments:List<AppointmentItem>): BlockData

    override fun doCreateSections(data: AppointmentSectionData) = listOf(ActionButtonsSection(listLimit = listLimit, data = data))
}
