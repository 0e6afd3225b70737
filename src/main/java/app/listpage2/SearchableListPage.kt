/*
 * A list page over an in-memory list of DocumentMedia handed in through setItems, with a local
 * keyword filter. fetchData reads items, filters them and passes the result to the callback.
 * itemCount and populateState read data, which the superclass holds. Cell layout, style, binding
 * and click handling all go to one DocumentCellManager.
 */
package app.listpage2

import android.view.View
import app.documents.DocumentMedia
import app.extensions.nullIfBlank
import app.layout.PaddingHolder
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import actions.AppComponent
import de.elmenex.messeapp.core.list.cellmanager.DocumentCellManager
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import sponsor.banner.SponsorBannerManager

class SearchableListPage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) : ListPageItem<DocumentMedia>(pageManager, bannerHandler) {
    companion object {
        private val TAG = SearchableListPage::class.java.simpleName
    }

    override fun getDisplayTitle(): String? {
        // Example: with 4 items the title becomes the base title plus " (4)"; with none, the base
        // title is returned unchanged.
        val totalItems = itemCount.toLong()
        return if (totalItems > 0)
            super.getDisplayTitle() + " (" + totalItems + ")"
        else
            super.getDisplayTitle()
    }

    override fun init() {

    }

    override val itemCount: Int
        get() = data.size

    override fun getLayoutResForClass(itemClass: Class<out DocumentMedia>): Int {
        return cellManager.getLayoutId()
    }

    // ---- Search methods ----
    override fun fetchData(callback: DataCallback<DocumentMedia>?, keyword: String?) {
        // Null or blank keywords give null terms, and then the whole list is returned. Terms and
        // titles are lowercased, but extensions are compared as stored.
        val terms = keyword?.nullIfBlank()?.lowercase()
        // If setItems was never called or received null, the callback gets an empty list.
        callback?.onDataLoaded(
            items?.run {
                if (terms != null)
                    filter {
                        it.title.lowercase().contains(terms) || (it.documentType?.extension ?: "").contains(terms)
                    }
                else this
            } ?: emptyList()
        )
    }

    override fun populateState(listInfo: ItemCounter) {
        // Uses NO_SECTIONS and gives every item the same empty section name.
        ListUtils.buildSections(listInfo, data, { "" }, ListUtils.SectionMode.NO_SECTIONS)
    }
    private var headerView: String? = null
    private var footerView: String? = null
    private var emptyView: String? = null
    private var items: List<DocumentMedia>? = null
    /**
     * Built from the injected AppComponent when the page is constructed. It supplies the layout
     * id, cell style, binding and click handling.
     */
    private val cellManager: DocumentCellManager = DocumentCellManager(pageManager)
    override fun bindCell(view: View, data: DocumentMedia) {
        cellManager.bind(view, data)
    }

    override fun isMultiSelect(): Boolean {
        return true
    }

    /**
     * Nothing is shown until this is set; SearchableListPageBuilder calls it in getValue.
     */
    fun setItems(items: List<DocumentMedia>?) {
        this.items = items
    }

    override fun getCellFactory(itemClass: Class<out DocumentMedia>): PaddingHolder {
        return cellManager.getStyle()
    }


    override fun onItemClick(view: View, item: DocumentMedia) {
        cellManager.onItemClick(view, item)
    }

    override fun getDataSource(): Nothing? {
        return null
    }

    public override fun close() {
    }

    override fun getTrackingPageId(): String? {
        return emptyView
    }

    override fun getTrackingTab(): String? {
        return footerView
    }

    override fun getTrackingSection(): String? {
        return headerView
    }

    private val tracker = TrackingParams()
    override fun getTrackingInfo(): TrackingParams {
        return tracker
    }
}
