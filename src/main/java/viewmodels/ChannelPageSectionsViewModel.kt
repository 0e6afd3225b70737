/*
 * Builds the display sections of a channel page from the section blocks handed to the base view
 * model, filling each block from one event date loaded from Realm. A factory made by createFactory
 * supplies the channel id through assisted injection. Callers load the event date with
 * loadEventDate, which stores it and then calls refreshAll. The block-specific content comes from
 * buildTrackedSections, which reads the stored event date and, for event-date lists, queries Realm
 * for upcoming dates of the same channel. Until an event date is loaded, the blocks that depend on
 * it get empty content.
 */
package viewmodels

import adapters.Section
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.config.ScreenHost
import app.curated.CurationFilter
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import eventdate.EventDate
import io.realm.RealmQuery
import java.util.Date
import fendenex.viewmodel.FendeNexViewModel
import app.sections4.DescriptionBlock
import app.sections4.EventDatesBlock
import app.sections4.EventsBlock
import app.sections4.OrganizationsBlock
import app.sections4.PersonsBlock
import app.sections4.SectionBlock
import app.sections4.TitledTextBlock
import util.CategoryUtils

class ChannelPageSectionsViewModel @dagger.assisted.AssistedInject constructor(
    @dagger.assisted.Assisted private val channelId: String,
    private val contextProvider: ScreenHost,
    settings: OnboardingConfig
) : FendeNexViewModel(
    settings.buttonStyle.sectionBlocks
) {

    companion object {

        fun createFactory(assistedFactory: AssistedFactory, channelId: String): ViewModelProvider.Factory
        {
            // The factory ignores modelClass and always returns a new ChannelPageSectionsViewModel
            // for the captured channelId.
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.createViewModel(channelId) as T
                }
            }
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun createViewModel(channelId: String):ChannelPageSectionsViewModel
    }


    /**
     * Null until loadEventDate finds a match, set back to null when a later lookup finds none, and
     * read by every section builder below.
     */
    private var eventDate: EventDate? = null
    /**
     * Tracking name shared by the organization, event and event-date sections.
     */
    private val trackingSource = AnalyticsTracker.ScreenType.CHANNEL.toString()

    /**
     * Loads the event date with the given ID and refreshes all sections. Does nothing if no realm
     * is available.
     */
    fun loadEventDate(eventDateId: String) {

        // Without an activity or realm the method returns before touching eventDate, so no refresh
        // happens either.
        var realm = contextProvider.activity?.realm ?: return


        // findFirst yields null when no event date has this realmId, which clears the previous
        // value before the refresh.
        eventDate = realm.where(EventDate::class.java).equalTo("realmId", eventDateId)?.findFirst() as EventDate?


        refreshAll()
    }

    /**
     * Returns null for any type other than DATE, the same result buildTrackedSections gives for
     * unhandled blocks, but an empty list for a DATE block while no event date is loaded.
     */
    private fun buildDateSection(block: TitledTextBlock): List<Section>? {
        return when (block.type) {
            TitledTextBlock.TitledTextType.DATE -> {
                val date = eventDate ?: return emptyList()
                // The inverted isAllDay flag is passed as the last argument, so all-day dates are
                // formatted with false there.
                val dateText = DateFormatter.formatDateRange(
                    date.startDateTime,
                    date.endDateTime,
                    true,
                    !date.isAllDay
                )
                block.createSections(
                    TitledTextBlock.TitledTextData(
                        sectionTitle = AppUtils.resString(R.string.title_date),
                        text = dateText
                    )
                )
            }
            else -> null
        }
    }

    /**
     * Each branch wraps the current eventDate values into the block's data type and lets the block
     * create its sections; blocks of other kinds give null.
     */
    override fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        // The description joins name and description with a blank line and skips nulls: name
        // "Expo" with no description gives "Expo", and both null give an empty string. The person
        // and organization filter lambdas read eventDate when they run, not when the data is
        // built.
        return when (sectionBlock) {
            is TitledTextBlock -> buildDateSection(sectionBlock)
            is DescriptionBlock -> sectionBlock.createSections(
                DescriptionBlock.DescriptionData(
                    sectionTitle = AppUtils.resString(R.string.title_description),
                    descriptionText = listOfNotNull(eventDate?.name, eventDate?.description).joinToString("\n\n"),
                    contextName = eventDate?.name,
                )
            )
            is PersonsBlock -> sectionBlock.createSections(
                PersonsBlock.PersonsData(
                    personBindings = eventDate?.persons.orEmpty(),
                    contextName = eventDate?.name,
                    personsListEntityTypeFilter = { withEventDateIds(eventDate?.id) }
                )
            )
            is OrganizationsBlock -> sectionBlock.createSections(
                OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.resString(R.string.title_organizations),
                    organizations = listOfNotNull(eventDate?.organization),
                    contextName = eventDate?.name,
                    organizationsListEntityTypeFilter = { it.withEventDateIds(eventDate?.id) },
                    trackingParams = TrackingParams(trackingName = trackingSource)
                )
            )
            is EventsBlock -> sectionBlock.createSections(
                EventsBlock.EventsData(
                    sectionTitle = AppUtils.resString(R.string.title_events),
                    events = listOfNotNull(eventDate?.event),
                    contextName = eventDate?.name,
                    trackingParams = TrackingParams(trackingName = trackingSource)
                )
            )
            is EventDatesBlock -> {
                // Without a realm this block yields an empty list instead of null.
                val realm = contextProvider.activity?.realm ?: return emptyList()

                // Taken once so that the section's query and the list filter built below use the
                // same cutoff; dates starting before this moment are left out.
                val now = Date()

                /**
                 * Restricts an event date query to the current channel and compares the start
                 * time with the moment the section was built.
                 */
                fun queryFilter(query: RealmQuery<*>) = query
                    .equalTo(CategoryUtils.fieldPath("channel", "realmId"), channelId)
                    .greaterThanOrEqualTo("startDateTime", now)

                val query = realm.where(EventDate::class.java)
                // ALL adds no curation condition; CURATED keeps only curated dates, and any other
                // mode keeps only non-curated ones.
                if (sectionBlock.curatedMode != CurationFilter.ALL) {
                    query.equalTo("isCurated", sectionBlock.curatedMode == CurationFilter.CURATED)
                }
                // The result can be discarded because RealmQuery methods add their condition to
                // the same query object they return.
                queryFilter(query)
                // Results are sorted ascending by the date field.
                val dates = query.sort("date").findAll()
                // The list filter gets the same curation mode and the same channel and start-time
                // conditions, so the list it configures is restricted the same way as the query
                // above.
                sectionBlock.createSections(
                    EventDatesBlock.EventDatesData(
                        sectionTitle = AppUtils.resString(R.string.title_event_dates)!!,
                        eventDates = dates!!,
                        contextName = eventDate?.name,
                        trackingParams = TrackingParams(trackingName = trackingSource),
                        eventDatesListEntityTypeFilter = {
                            it.setCurationFilter(sectionBlock.curatedMode)
                            it.addQueryModifiers(Consumer { query -> queryFilter(query) })
                        }
                    )
                )
            }
            else -> null
        }
    }
}
