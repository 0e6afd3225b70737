/*
 * Wraps a DatesExhibitorsData value in exactly one InterestsSection. The whole value, with its
 * title and both category-grouped lists, is handed over unchanged.
 */
package app.sections4

import model.InterestCategory
import eventdate.EventDate
import app.exhibitor.Exhibitor
import app.interests.InterestsSection

class DatesExhibitorsBlock : SectionBlock.DataBlock<DatesExhibitorsBlock.DatesExhibitorsData>() {

    override fun doCreateSections(data: DatesExhibitorsData): List<InterestsSection> {
        return listOf(
            InterestsSection(data = data)
        )
    }

    /**
     * Each pair links an InterestCategory to its own list of event dates or exhibitors.
     */
    data class DatesExhibitorsData(
        val sectionTitle: String,
        val eventDateData: List<Pair<InterestCategory, List<EventDate>>>,
        val exhibitorData: List<Pair<InterestCategory, List<Exhibitor>>>,
    ) : BlockData
}
