/*
 * Describes a configurable event dates block and turns its resolved data into either one list
 * section or one large card section, depending on the display mode. The constructor holds filter
 * and styling options, such as the curation filter, categories, locations, time filter, vendor
 * type and colors. When this block builds its sections, it reads only the display mode, the limit
 * and the shadow flag. The nested data class carries the resolved title, dates, styling, date flag
 * and tracking parameters that the created section receives.
 */
package app.sections4

import adapters.Section
import app.curated.CurationFilter
import app.curated.EventDateList
import app.curated.EventListBuilder
import eventdate.EventDate
import app.res.DrawableIds
import app.sections.EventDatesSection as ListEventDatesSection
import de.elmenex.messeapp.core.tracking.TrackingParams

data class EventDatesBlock @JvmOverloads constructor(
    val curatedMode: CurationFilter,
    private val displayMode: DisplayMode = DisplayMode.LIST,
    private val limit: Int? = null,
    val sectionTitle: String? = null,
    val categoryIds: List<String>? = null,
    val locations: List<String>? = null,
    val listMode: EventDateList.TimeFilter = EventDateList.TimeFilter.FUTURE_OR_ALL,
    val favoritesOnly: Boolean = false,
    val sashIconResId: Int? = DrawableIds.defaultSashIcon,
    val sashColor: Int? = null,
    val textColor: Int? = null,
    val subtitleColor: Int? = null,
    private val showShadow: Boolean = false,
    val vendorTypeFilter: String? = null,
    val sponsoredCardBackgroundColor: Int? = null,
    val sponsoredCardBorderColor: Int? = null,
) : SectionBlock.DataBlock<EventDatesBlock.EventDatesData>() {

    override fun doCreateSections(data: EventDatesData): List<Section> {
        // An explicit limit always wins, even zero. Without one, a list shows 3 entries and large
        // cards show 20, so a LARGE_CARD block with limit = null gets 20.
        val actualLimit = limit ?: when (displayMode) {
            DisplayMode.LIST -> 3
            DisplayMode.LARGE_CARD -> 20
        }

        // Each mode yields exactly one section. The two section classes share a name and differ
        // only by package, which is why the list variant is imported under an alias.
        return when (displayMode) {
            DisplayMode.LIST -> listOf(
                ListEventDatesSection(
                    data = data,
                    limit = actualLimit,
                    showShadow = showShadow
                )
            )
            DisplayMode.LARGE_CARD -> listOf(
                EventDatesSection(
                    sourceData = data,
                    entityLimit = actualLimit,
                    showShadow = showShadow
                )
            )
        }
    }

    /**
     * Resolved content handed to the section. eventDatesListEntityTypeFilter defaults to a no-op,
     * so callers that need no extra filtering on the EventListBuilder can leave it out.
     */
    data class EventDatesData(
        val sectionTitle: String,
        val eventDates: List<EventDate>,
        val contextName: String? = null,
        val sashIconResId: Int? = null,
        val sashColor: Int? = null,
        val textColor: Int? = null,
        val subtitleColor: Int? = null,
        val showDate: Boolean = false,
        val eventDatesListEntityTypeFilter: (EventListBuilder) -> Unit = {},
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData

    /**
     * A new mode needs a branch in both when expressions of doCreateSections, and the compiler
     * enforces this because both are exhaustive.
     */
    enum class DisplayMode {
        LIST,
        LARGE_CARD
    }
}
