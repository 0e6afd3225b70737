/*
 * Shows interest categories from a CategoriesData block as a list section, keeping only roots and
 * categories below a root, sorted by lowercased order key. Binding, layout and clicks all go
 * through one lazily built ItemCell. That ItemCell uses a persistence helper, also built lazily
 * from the current activity's realms. getNavigator opens a category-list page for the same roots
 * and related entity. onAttached closes that shared helper.
 */
package app.sections

import actions.PageItem
import adapters.ViewListSection
import android.view.View
import app.res.AppGlobals
import de.elmenex.di.R
import app.sections4.CategoriesBlock
import de.elmenex.messeapp.core.list.cellmanager.ItemCell
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import java.util.Comparator
import model.InterestCategory
import category.Section as PersistenceHelper

class EntitySection(id: String? = null, title: String? = null, limit: Int,
        private val data: CategoriesBlock.CategoriesData) : ViewListSection<InterestCategory>(id, limit) {
    class OrderKeyComparator : Comparator<InterestCategory> {
        /**
         * Lowercasing both keys makes the order case-insensitive, so "Apple" sorts before
         * "banana".
         */
        override fun compare(a: InterestCategory, b: InterestCategory): Int = compareValues(a.getOrderKey().lowercase(), b.getOrderKey().lowercase())
    }

    /**
     * Built on first access; with no current activity, both realms are passed as null.
     */
    private val persistenceHelperLazy = lazy {
        val activity = AppGlobals.getCache().getActivityTracker().activity
        PersistenceHelper.builder().realm(activity?.getRealm()).secondaryRealm(activity?.getSecondaryRealm()).build()
    }

    private val persistenceHelper: PersistenceHelper
        get() {
            return persistenceHelperLazy.value
        }

    /**
     * The root ids become visibleIds, so the cell knows which categories are the section's roots.
     */
    private val cellManagerLazy: Lazy<ItemCell> = lazy {
        val cellManager = ItemCell(provider)
        cellManager.persistenceHelper = persistenceHelper
        cellManager.listCategoryType = data.categoryType
        cellManager.visibleIds = data.rootCategories.map { it.getCategoryId() }.toSet()
        cellManager.highlightNew = true
        cellManager
    }

    private val cellManager: ItemCell
        get() {
            return cellManagerLazy.value
        }

    /**
     * With exactly one root, that root names the section and is itself left out of the items.
     */
    private val singleSection = data.rootCategories.size == 1

    /**
     * Title priority: the single root's name, then the given title, then the default resource
     * string.
     */
    private val title: String = if (singleSection) data.rootCategories[0].getName() else if (title != null) title else AppUtils.getResourceString(R.string.categories_title)

    /**
     * With roots {A, C}, A is kept directly, a grandchild of C is kept once the parent walk
     * reaches C, and an orphan is dropped when the walk hits null.
     */
    private val entities: List<InterestCategory> = data.categories.sortedWith(OrderKeyComparator())
            .mapNotNull { cat ->
                // keep root categories and categories below one of them; with a single root only its subcategories count
                cat.takeIf { data.rootCategories.contains(cat) && !singleSection }
                        ?:let {
                            var category = cat.getParent()
                            while (category != null && !data.rootCategories.contains(category)) {
                                category = category.getParent()
                            }
                            if (category != null) cat else null
                        }
            }

    override fun createHolder(view: View): ListHolder = ListHolder(view)

    override fun getItems(): List<InterestCategory> = entities

    override fun getNavigator(): PageItem {
        // Every root id is passed as a selected category for the list page.
        val ids = data.rootCategories.map { it.getCategoryId() }.toTypedArray()
        val subtitle = if (singleSection) data.rootCategories[0].getName() + ": " + data.contextName else title
        return provider.categoryList().categoryType(data.categoryType)
                .selectedCategoryIds(*ids)
                .entityId(data.relatedEntityId)
                .includeParent(true)
                .withTitle(getSubtitle(), data.contextName)
                .build()
    }

    override fun bindItemView(cellView: View, entity: InterestCategory) = cellManager.bind(cellView, entity)

    override fun onItemClick(view: View, entity: InterestCategory) {
        // Event name is the tracking name plus "_sectionCategory", and the content id is name_id.
        AnalyticsTracker.getInstance().logSelectContent(data.trackingParams.trackingName + "_sectionCategory",
                entity.getName() + "_" + entity.getId(),
                AnalyticsTracker.ContentType.CATEGORY.toString(), null)
        cellManager.onItemClick(view, entity)
    }

    override fun getLayoutFor(entity: InterestCategory) = cellManager.getLayoutId()

    fun getData(): CategoriesBlock.CategoriesData = data

    override fun getSubtitle() = title

    /**
     * Reading persistenceHelper here builds it first if nothing has used it yet.
     */
    override fun onAttached() {
        persistenceHelper.close()
    }
}
