package app.sections4

import adapters.ViewListSection
import android.view.View
import app.res.AppGlobals
import app.res.OnboardingConfig
import trademark.Trademark
import trademark.TrademarkQuery
import app.trademarks.request.TrademarkListPage
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellBinder
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

/**
 * Defines a section to display a list of trademarks
 *
 * @property sectionId The unique identifier for the section.
 * @property visibleCount The number of list items to display by default.
 * @property data The [TrademarksBlock.TrademarksData] containing the list of trademarks.
 * @property showShadow Specifies if the section should pull the background behind it to create a card effect
 */
class TrademarkListBlock(
    sectionId: String? = null,
    limit: Int,
    private val data : TrademarksBlock.TrademarksData,
    private val showShadow : Boolean
) : ViewListSection<Trademark>(sectionId, limit) {
    private val sectionTitle : String = data.sectionTitle

    /**
     * The query is built on first access, not at construction, from the realms of whichever
     * activity is current at that moment.
     */
    private val listQuery by lazy(TrademarkListInitializer)
    /**
     * Creating the cell binder also forces listQuery to be created, because the binder is handed
     * that same query.
     */
    private val cellManager by lazy { ExhibitorCellBinder(provider, listQuery).apply {
        showTrademarks = true
        hideSecondaryText = true
    } }

    /**
     * Trademarks are shown in the order given. TrademarksBlock passes unsorted data in LIST mode.
     */
    override fun getItems(): List<Trademark> = data.trademarks
    override fun getSubtitle(): String = sectionTitle
    override val isElevated: Boolean
        get() = showShadow
    override fun getNavigator(): TrademarkListPage {
            // A new page is built on every read. The entity type filter is applied to the builder
            // before the title is set and build() runs.
            val builder = provider.trademarkList()
            data.trademarksListEntityTypeFilter(builder)

            return builder.withTitle(getSubtitle(), data.contextName).build()
        }

    override fun bindItemView(cellView: View, item: Trademark) = cellManager.bind(cellView, item)

    override fun onItemClick(view: View, item: Trademark) {
        // When trademark detail is disabled in settings, a click does nothing: no tracking and no
        // navigation.
        if (AppGlobals.getCache().settings().getTrademarkClickTarget() == OnboardingConfig.TrademarkClickTarget.DETAIL_PAGE) {
            // For example, a tracking name "home" becomes "home_sectionAllTrademarks". The content
            // id is typeName() and id joined by "_".
            val trackingName = data.trackingParams.trackingName + "_sectionAllTrademarks"
            AnalyticsTracker.getInstance().logSelectContent(
                trackingName,
                item.typeName + "_" + item.id,
                AnalyticsTracker.ContentType.TRADEMARK.toString(),
                item.exhibitors)
            cellManager.onItemClick(view, item)
        }
    }
    override fun getLayoutFor(entity: Trademark): Int = cellManager.layoutId
    override fun onAttached() {
        // This is the same query instance the cell binder received. If it has not been created
        // yet, reading it here creates it first.
        listQuery.close()
    }

    /**
     * Realm and secondary realm are null when no activity is current.
     */
    private object TrademarkListInitializer: () -> TrademarkQuery {
        override fun invoke(): TrademarkQuery {
            val cache = AppGlobals.getCache()
            val currentActivity = cache.activityTracker().activity
            return TrademarkQuery.builder()
                .realm(currentActivity?.realm)
                .secondaryRealm(currentActivity?.secondaryRealm)
                .build()
        }
    }
}
