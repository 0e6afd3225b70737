/*
 * Shows the categories of one entity type that are bound to a given item as wrapping tag cells,
 * and opens the matching entity list, filtered to the tapped category. The Realm-backed provider
 * created in init is shared by fetchData, itemCount, populateState, getDataSource and close, so
 * init must run before any of them. fetchData builds a query config with a filter, an orderKey
 * sort and an optional search predicate, then passes the results to the caller's callback.
 * categoryType and categorizedItemId are lateinit and must be set first, which
 * CategoryListPageBuilder.getValue does.
 */
package app.category

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import actions.AppComponent
import sponsor.banner.SponsorBannerManager
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.pageitem.list.ListPageItem.DataCallback
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import io.realm.RealmQuery
import io.realm.Sort
import app.layout.Padding
import app.layout.PaddingHolder
import listing.ListQueryConfig
import listing.RealmListProvider
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.listutil.NameFieldPair
import category.Section
import app.entitytype.EntityType
import model.InterestCategory
import io.reactivex.functions.Predicate
import io.reactivex.functions.Function
import de.elmenex.di.R
import java.util.Locale
import javax.inject.Inject

class CategoryListPage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) :
    ListPageItem<InterestCategory>(pageManager, bannerHandler), RecyclerListAdapter.Callbacks {
    override fun getDrawableRes(itemClass: Class<out InterestCategory>?): Int {
        return 0
    }

    private val categoryListTrackingName = ScreenName.CATEGORY_LIST.toString()
    private val listTrackingName = ScreenType.LIST.toString()
    private val categoryTrackingName = ContentType.CATEGORY.toString()

    /**
     * Built on first access from categorizedItemId and categoryType, so both must already be set
     * or the read throws. Later changes to them are not picked up. The JvmName keeps the property
     * getter from clashing with the getTrackingInfo() override on the JVM.
     */
    @get:JvmName("trackingInfoValue")
    private val trackingInfo: TrackingParams by lazy {
        TrackingParams(trackingItemId = categorizedItemId, trackingName = categoryType.stringRep())
    }

    /**
     * Assigned only in init. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var listDataDelegate: RealmListProvider<InterestCategory, Section, Section.Builder>

    /**
     * Read by the query filter and by trackingInfo. It is set from the builder before the page is
     * returned.
     */
    lateinit var categoryType: EntityType

    /**
     * Compared against categoryBindings.entityRealmId in the query, so only categories bound to
     * this item are listed.
     */
    lateinit var categorizedItemId: String

    // Opens the list of entities of the clicked category's type, filtered to that category.
    override fun onItemClick(view: View, category: InterestCategory) {
        // Each list builder names its category filter differently. Any category type not listed
        // here falls to else, and tapping it opens nothing.
        when (category.categoryType) {
            EntityType.EXHIBITOR -> pageManager.exhibitorList().withTitle(category.name).withCategoryIds(category.realmId).build().open()
            EntityType.STAND_BINDING -> pageManager.standBindingList().withTitle(category.name).withCategoryIds(category.realmId).build().open()
            EntityType.EVENT -> pageManager.eventList().withTitle(category.name).filterByCategories(category.realmId).build().open()
            EntityType.EVENTDATE -> pageManager.eventDateList().withTitle(category.name).setCategoryIds(category.realmId).build().open()
            EntityType.PRODUCT -> pageManager.productList().withTitle(category.name).setCategoryIds(category.realmId).build().open()
            EntityType.TRADEMARK -> pageManager.trademarkList().withTitle(category.name).categories(category.realmId).build().open()
            EntityType.NEWS -> pageManager.newsList().withTitle(category.name).withCategoryIds(category.realmId).build().open()
            EntityType.CUSTOM_ENTITY -> pageManager.customEntityList().withTitle(category.name).setCategoryIds(category.realmId).build().open()
            else -> {}
        }
    }

    override fun getLayoutResForClass(itemClass: Class<out InterestCategory>?): Int {
        return R.layout.category_tag_item
    }

    override fun bindCell(view: View, data: InterestCategory) {
        (view.findViewById<View>(R.id.category_name) as TextView).text = data.name
    }

    override fun init() {
        listDataDelegate = RealmListProvider(
            this, InterestCategory::class.java, Section.builder()
        )
    }
    override fun populateState(listInfo: ItemCounter) {
        listDataDelegate.fillDefaultListInfo(listInfo)
    }

    override fun fetchData(callback: DataCallback<InterestCategory>?, searchText: String?) {
        // Sorts on the single field orderKey, ascending.
        val defaultOrder = NameFieldPair(arrayOf("orderKey"), arrayOf(Sort.ASCENDING))

        val categoryFilter = ListQueryConfig<InterestCategory>()
        categoryFilter.searchText = searchText
        categoryFilter.queryFunction = createQueryFilter()
        categoryFilter.sort = defaultOrder
        // Lowercases with Locale.ROOT so case is ignored the same way on every device. For
        // example, "Food" becomes "food", while null, "" or "  " become null.
        val filterText = searchText?.lowercase(Locale.ROOT)?.takeUnless { it.isBlank() }
        // When there is search text, this predicate keeps only matching categories. Without search
        // text it is null.
        categoryFilter.sectionMapper =
            if (filterText != null) Predicate<InterestCategory> {
                matchesSearchText(filterText, it)
            } else null
        // Results go through deliverResult, which does nothing if the callback is null.
        listDataDelegate.fetchResults({
            deliverResult(callback, it)
        }, categoryFilter)
    }

    /**
     * FlowLayoutManager lets the tag cells wrap across rows.
     */
    override fun createLayoutManager(context: Context?) = FlowLayoutManager()

    private fun createQueryFilter(): Function<RealmQuery<InterestCategory>, RealmQuery<InterestCategory>> {
        // The Function holds this page and reads categoryType and categorizedItemId when the query
        // runs, not when the Function is created.
        return Function { query -> applyCategoryFilter(this, query) }
    }

    /**
     * The getter always returns the categories string resource. A value passed to the setter goes
     * to super but is never read back here.
     */
    override var title: String?
        get() = AppUtils.resString(R.string.categories)
        set(value) { super.title = value }

    override fun getTrackingPageId(): String {
        return categoryTrackingName
    }

    override fun getTrackingSection(): String {
        return categoryListTrackingName
    }

    override fun getTrackingTab(): String {
        return listTrackingName
    }

    override fun getTrackingInfo(): TrackingParams {
        return trackingInfo
    }

    override fun getFooterFactory(): Padding {
        // Converts 12dp to pixels once and uses it on all four sides.
        val padding = AppUtils.dpToPx(12f)
        return Padding.of(padding, padding, padding, padding)
    }

    override val itemCount: Int
        get() = listDataDelegate.countResults()

    override fun getCellFactory(itemClass: Class<out InterestCategory>): PaddingHolder? {
        return null
    }

    override fun close() {
        listDataDelegate.close()
    }

    override fun onPageStart() {
        super.onPageStart()
        setContentBackground(Color.WHITE)
    }

    override fun getDataSource(): RealmListProvider<InterestCategory, Section, Section.Builder> {
        return listDataDelegate
    }

    companion object {
        // Restricts the query to non-synthetic categories of this page's type bound to the categorized item.
        private fun applyCategoryFilter(
            page: CategoryListPage, query: RealmQuery<InterestCategory>
        ): RealmQuery<InterestCategory> {
            query.equalTo("categoryTypeName", page.categoryType.name)
            // On a link path, Realm matches a category if any of its bindings has this
            // entityRealmId.
            query.equalTo(ListUtils.joinPath("categoryBindings", "entityRealmId"), page.categorizedItemId)
            query.equalTo("synthetic", false)
            return query
        }

        private fun matchesSearchText(it: String, cat: InterestCategory): Boolean {
            // searchIndex is compared as stored and is not lowercased, while name is lowercased. A
            // null searchIndex counts as empty. For example, the name "Food & Drink" with the text
            // "drink" passes through the name check.
            if (!(cat.searchIndex ?: "").contains(it) && !cat.name.lowercase(Locale.ROOT).contains(it)) {
                return false
            }
            return true
        }

        private fun deliverResult(d: DataCallback<InterestCategory>?, list: List<InterestCategory>) {
            d?.onDataLoaded(list)
        }
    }
}
