/*
 * Turns each data block in the configured POI page layout into page sections for the POI held in
 * poi. Known block kinds get a title from string resources and content from poi; any other block
 * goes to the superclass. Linked organizations, events and event dates are read from the current
 * activity's realm by their ids. The factory sets poi on a fresh instance, and the companion wraps
 * that factory for ViewModelProvider, so poi is set before any section is built.
 */
package viewmodels

import adapters.Section
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.ScreenHost
import app.entitytype.PoiDomainDto
import app.exhibitor.Exhibitor
import app.res.AppGlobals
import app.sections4.EventDatesBlock
import app.sections4.EventsBlock
import app.sections4.LinksBlock
import app.sections4.OrganizationsBlock
import app.sections4.SectionBlock
import app.sections4.TitledTextBlock
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import eventdate.EventDate
import events.Event
import fendenex.viewmodel.FendeNexViewModel
import io.realm.RealmModel
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the sections of a POI page from the POI's description, organizations, events, event dates
 * and links. The blocks come from the app's POI page layout.
 */
class SectionsViewModel @Inject constructor(
    private val contextProvider: ScreenHost
) : FendeNexViewModel(AppGlobals.cache.config().tabStyle.sectionBlocks) {

    /**
     * Set by the factory before the first Init event.
     */
    lateinit var poi: PoiDomainDto

    /**
     * One shared instance, named after the POI content type, goes to the organization, event,
     * event-date and link sections alike.
     */
    private val trackingParams = TrackingParams(trackingName = AnalyticsTracker.ContentType.POI.toString())

    /**
     * Returns the rows of type whose realmId is one of ids, as one IN query. A row matches once
     * even if its id is repeated in ids, and the result follows the query's order, not the order
     * of ids.
     */
    private fun <T : RealmModel> findByIds(type: Class<T>, ids: List<String>): List<T> {
        // Without a realm or without ids the section stays empty.
        val realm = contextProvider.activity?.realm ?: return emptyList()
        if (ids.isEmpty()) return emptyList()
        return realm.where(type).`in`("realmId", ids.toTypedArray()).findAll()
    }

    /**
     * Reads poi, so it throws UninitializedPropertyAccessException if the factory has not set it.
     * For example, an EventsBlock gets the title_events string and the Event rows for
     * poi.eventIds. Links are passed with a null contextName.
     */
    override fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        return when (sectionBlock) {
            is TitledTextBlock -> sectionBlock.createSections(
                TitledTextBlock.TitledTextData(
                    sectionTitle = AppUtils.resString(R.string.title_description),
                    text = poi.description
                )
            )
            is OrganizationsBlock -> sectionBlock.createSections(
                OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.resString(R.string.title_organizations),
                    organizations = findByIds(Exhibitor::class.java, poi.organizationIds),
                    trackingParams = trackingParams
                )
            )
            is EventsBlock -> sectionBlock.createSections(
                EventsBlock.EventsData(
                    sectionTitle = AppUtils.resString(R.string.title_events),
                    events = findByIds(Event::class.java, poi.eventIds),
                    trackingParams = trackingParams
                )
            )
            is EventDatesBlock -> sectionBlock.createSections(
                EventDatesBlock.EventDatesData(
                    sectionTitle = AppUtils.resString(R.string.title_event_dates),
                    eventDates = findByIds(EventDate::class.java, poi.eventDateIds),
                    trackingParams = trackingParams
                )
            )
            is LinksBlock -> sectionBlock.createSections(
                LinksBlock.LinksData(
                    sectionTitle = AppUtils.resString(R.string.section_links_title),
                    links = poi.links,
                    contextName = null,
                    trackingParams = trackingParams
                )
            )
            else -> super.buildTrackedSections(sectionBlock)
        }
    }

    /**
     * Creates the view model for one POI.
     */
    class SectionsViewModelFactory @Inject constructor(
        private val viewModels: Provider<SectionsViewModel>
    ) {
        /**
         * Sets poi inside also, so the caller only ever receives an instance whose poi is already
         * set.
         */
        fun create(poi: PoiDomainDto): SectionsViewModel = viewModels.get().also { it.poi = poi }
    }

    companion object {
        /**
         * modelClass is ignored; the factory always builds a SectionsViewModel for the given POI.
         */
        fun create(factory: SectionsViewModelFactory, poi: PoiDomainDto): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // T is erased at runtime, so this cast always succeeds here. A caller that asked
                // for another class fails only when it uses the result as that class.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(poi) as T
            }
    }
}
