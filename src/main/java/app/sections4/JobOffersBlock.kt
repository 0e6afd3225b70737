/*
 * Shows a fixed list of job-offer events taken from the supplied data as one list section. Each
 * row is bound and clicked through a lazily built cell manager, which needs a job-offer query
 * created on first use from the current activity's realms. Clicks are first logged to analytics,
 * then handed to the cell manager. The "see all" navigator opens a job-offer list page filtered by
 * the data's own filter callback.
 */
package app.sections4

import android.view.View
import actions.PageItem
import app.model.Event
import app.model.JobOfferQuery
import app.res.AppGlobals
import adapters.ViewListSection
import de.elmenex.messeapp.core.list.cellmanager.ItemCellManager
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType

class JobOffersBlock(
    subtitle: String? = null,
    limit: Int,
    val data: JobOfferBlock.Data,
    private val showShadow: Boolean
) : ViewListSection<Event>(subtitle, limit) {

    /**
     * getSubtitle returns this value, not the subtitle passed to the constructor.
     */
    private val trackingKey = data.sectionTitle

    private val cellManager: ItemCellManager by lazy {
        ItemCellManager(provider, persistenceHelper).also {
            it.setFilterActive(true)
            it.setShowImages(data.showLogo)
        }
    }

    /**
     * The factory runs on first access, so the realms come from whichever activity is current
     * then; a null activity yields null realms.
     */
    private val persistenceHelper: JobOfferQuery by lazy(PersistenceHelperFactory)

    private val jobOffers = data.jobOffers

    override fun getItems(): List<Event> {
        return jobOffers
    }

    override fun getNavigator(): PageItem {
        val builder = provider.jobOfferList()
        // The callback adjusts the builder in place before the title is applied.
        data.jobOfferListEntityTypeFilter(builder)
        return builder.withTitle(getSubtitle(), data.contextName).build()
    }

    override fun bindItemView(cellView: View, item: Event) = cellManager.bind(cellView, item)

    override fun onItemClick(view: View, item: Event) {
        // The content id joins title and id, e.g. title "Dev" with id 7 gives "Dev_7".
        AnalyticsTracker.getInstance().logSelectContent(
            data.trackingParams.trackingName + "_sectionAllJobOffers",
            item.requireTitle() + "_" + item.id,
            ContentType.JOB_OFFER.toString(),
            listOf(item.requireExhibitor())
        )
        cellManager.onItemClick(view, item)
    }

    override fun getLayoutFor(item: Event): Int = cellManager.layoutId

    override fun onAttached() {
        // Reading the lazy query here creates it if no row has been bound yet.
        persistenceHelper.close()
    }

    override fun getSubtitle(): String = trackingKey

    override val isElevated: Boolean get() = showShadow

    private object PersistenceHelperFactory : () -> JobOfferQuery {

        override fun invoke(): JobOfferQuery {
            val activity = AppGlobals.getCache().currentActivityHolder.activity
            return JobOfferQuery.builder().realm(activity?.realm).secondaryRealm(activity?.secondaryRealm).build()
        }
    }
}
