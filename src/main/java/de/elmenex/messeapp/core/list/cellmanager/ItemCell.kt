/*
 * Binds an InterestCategory to a list row, either as a detailed cell (title, parent label, image,
 * badges) or a compact one (title and parent label), and handles taps and the favorite context
 * action. isFavoritesEnabled() chooses the layout in getLayoutId() and the matching bind path in
 * bind(), so both must agree for a given row. The caller sets the mutable fields
 * (listCategoryType, persistenceHelper, visibleIds, filter, showAlways, highlightNew,
 * selectedItemId) before binding; the lateinit ones throw if they are read unset. Taps either
 * drill into a sub-category list or open an entity list for the category's type.
 */
package de.elmenex.messeapp.core.list.cellmanager

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.view.BadgesLayout
import events.DataChangedEvent
import app.extensions.hide
import app.extensions.loadImage
import app.extensions.show
import sync.ChangeStamp
import app.entitytype.EntityType
import model.InterestCategory
import category.Section
import category.CategoryBinding
import org.greenrobot.eventbus.EventBus
import actions.AppComponent
import java.util.Date

/**
 * pageManager supplies the page builders used by onItemClick and openItemDetail.
 */
class ItemCell(private val pageManager: AppComponent) : CellManager<InterestCategory> {
    var showAlways: Boolean = false
    /**
     * Compared with a tapped item's realmId: a match makes the tap open the entity list even when
     * the category has sub-categories.
     */
    var selectedItemId: String? = null
    /**
     * When true, bindBadges adds a favorite badge for active records and addActions offers no
     * favorite action.
     */
    var highlightNew: Boolean = false

    /**
     * Must return the layout whose view ids the chosen bind path looks up: bindFullView needs
     * category_image and badges, which only the detailed layout is expected to have.
     */
    override fun getLayoutId(): Int {
        return if (isFavoritesEnabled()) {
            R.layout.cell_category_detailed
        } else {
            R.layout.cell_category
        }
    }

    override fun bind(
        view: View,
        item: InterestCategory
    ) {
        if (isFavoritesEnabled()) {
            bindFullView(view, item)
        } else {
            bindCompactView(view, item)
        }
    }

    /**
     * Only read when showAlways is false, because isFavoritesEnabled short-circuits before
     * reaching it.
     */
    lateinit var listCategoryType: EntityType
    lateinit var persistenceHelper: Section
    /**
     * Ids of categories at which the upward walk for the parent label stops; empty means no parent
     * label.
     */
    var visibleIds: Set<String> = emptySet()
    /**
     * first holds hall ids passed to the exhibitor and sub-category pages; second limits which
     * bindings countSubEntities counts, with null meaning no limit.
     */
    var filter: Pair<Array<String>?, Set<String>?>? = null

    /**
     * Fills the detailed layout; the parent-label walk is the same as in bindCompactView and the
     * two should change together.
     */
    private fun bindFullView(
        view: View,
        item: InterestCategory
    ) {
        view.findViewById<TextView>(R.id.category_title).text =
            AppUtils.joinStrings<String>(
                " ",
                item.code,
                item.name
            )

        val parentView = view.findViewById<TextView>(R.id.category_parent)
        if (this.visibleIds.isEmpty()) {
            parentView.hide()
        } else {
            // Walk up to the first ancestor contained in visibleIds, remembering the category just below it
            var visibleAncestor: InterestCategory? = item
            var parentCategory: InterestCategory? = null
            while (visibleAncestor != null && !this.visibleIds.contains(visibleAncestor.realmId)) {
                parentCategory = visibleAncestor
                visibleAncestor = visibleAncestor.parent
            }
            if (!AppGlobals.cache.config.isParentLabelBelowRoot) {
                parentCategory = visibleAncestor
            }
            // The realmId check hides the label when the chosen category is the item itself, as
            // happens when the item is in visibleIds and isParentLabelBelowRoot is false.
            if (parentCategory != null && visibleAncestor != null && parentCategory.realmId != item.realmId) {
                parentView.show()
                parentView.text = String.format(
                    AppUtils.resString(R.string.category_parent_format),
                    parentCategory.name
                )
            } else {
                parentView.hide()
            }
        }
        val imageView = view.findViewById<ImageView>(R.id.category_image)
        imageView.loadImage(item.badge?.image?.url, R.drawable.placeholder_category)

        bindBadges(view, item)
    }

    /**
     * Fills the compact layout, which gets no image and no badges.
     */
    private fun bindCompactView(view: View, item: InterestCategory) {
        view.findViewById<TextView>(R.id.category_name).text =
            AppUtils.joinStrings<String>(
                " ",
                item.code,
                item.name
            )
        if (this.visibleIds.isEmpty()) {
            return
        }

        // Walk up to the first ancestor contained in visibleIds, remembering the category just below it
        var visibleAncestor: InterestCategory? = item
        var parentCategory: InterestCategory? = null
        while (visibleAncestor != null && !this.visibleIds.contains(visibleAncestor.realmId)) {
            parentCategory = visibleAncestor
            visibleAncestor = visibleAncestor.parent
        }
        if (!AppGlobals.cache.config.isParentLabelBelowRoot) {
            parentCategory = visibleAncestor
        }

        if (parentCategory != null && visibleAncestor != null && parentCategory.realmId != item.realmId) {
            val parentView = view.findViewById<TextView>(R.id.category_parent)
            parentView.visibility = View.VISIBLE
            parentView.text = String.format(
                AppUtils.resString(R.string.category_parent_format),
                parentCategory.name
            )
        } else {
            view.findViewById<TextView>(R.id.category_parent).hide()
        }
    }

    /**
     * Counts distinct entity ids bound to the category or to any descendant category.
     */
    private fun countSubEntities(
        item: InterestCategory,
        allowedEntityTypes: Set<String>?
    ): Int {
        return collectEntityIds(item, HashSet<String>(), allowedEntityTypes)
    }

    /**
     * Recurses over subCategories with one shared result set, so an entity bound at several levels
     * counts once; the nested calls' return values are ignored and only the top-level size is
     * used. Bindings whose entityRealmId is not in allowedEntityTypes are skipped when that set is
     * non-null.
     */
    private fun collectEntityIds(
        item: InterestCategory,
        result: MutableSet<String>,
        allowedEntityTypes: Set<String>?
    ): Int {
        for (categoryBinding in item.realm.where(CategoryBinding::class.java).equalTo("category.realmId", item.realmId).findAll()) {
            var excluded = false
            if (allowedEntityTypes != null && !allowedEntityTypes.contains(categoryBinding.entityRealmId)) {
                excluded = true
            }
            if (!excluded) {
                result.add(categoryBinding.entityRealmId)
            }
        }
        for (subCategory in item.subCategories) {
            collectEntityIds(subCategory, result, allowedEntityTypes)
        }

        return result.size
    }

    /**
     * Builds a list page filtered to this category for the category's entity type; only the
     * exhibitor page also receives the hall ids from filter. For any other type page is null and
     * nothing opens.
     */
    private fun openItemDetail(item: InterestCategory) {
        val hallIds: Array<String> = this.filter?.first ?: arrayOf()

        val page = when (item.categoryType) {
            EntityType.CUSTOM_ENTITY -> {
                pageManager.customEntityList().withTitle(item.name).setCategoryIds(item.realmId)
                    .build()
            }

            EntityType.EVENT -> {
                pageManager.eventList().withTitle(item.name).filterByCategories(item.realmId)
                    .build()
            }

            EntityType.EVENTDATE -> {
                pageManager.eventDateList().withTitle(item.name).setCategoryIds(item.realmId)
                    .build()
            }

            EntityType.EXHIBITOR -> {
                pageManager.exhibitorList().withTitle(item.name).withCategoryIds(item.realmId)
                    .withHallIds(*hallIds)
                    .build()
            }

            EntityType.JOBOFFER -> {
                pageManager.jobOfferList().withTitle(item.name).categoryIds(item.realmId)
                    .build()
            }

            EntityType.NEWS -> {
                pageManager.newsList().withTitle(item.name).withCategoryIds(item.realmId)
                    .build()
            }

            EntityType.PRODUCT -> {
                pageManager.productList().withTitle(item.name).setCategoryIds(item.realmId)
                    .build()
            }

            EntityType.STAND_BINDING -> {
                pageManager.standBindingList().withTitle(item.name).withCategoryIds(item.realmId)
                    .build()
            }

            EntityType.TRADEMARK -> {
                pageManager.trademarkList().withTitle(item.name).categories(item.realmId)
                    .build()
            }

            else -> null
        }

        page?.open()
    }

    /**
     * Returning 0 tells bindBadges to add no count badge for this type.
     */
    private fun getCategoryLabelRes(type: EntityType): Int {
        return when (type) {
            EntityType.EXHIBITOR -> R.plurals.exhibitor_count
            EntityType.PRODUCT -> R.plurals.product_count
            EntityType.NEWS -> R.plurals.news_count
            else -> 0
        }
    }

    private fun isFavoritesEnabled(): Boolean {
        return this.showAlways ||
            AppGlobals.cache.config.detailedCellCategoryTypes.contains(this.listCategoryType.name)
    }

    private fun bindBadges(view: View, item: InterestCategory) {
        val badgesLayout = view.findViewById<BadgesLayout>(R.id.badges)
        badgesLayout.removeAllViews()
        val alertColor = AppUtils.getResourceColor(R.color.alerts)
        if (this.highlightNew && this.persistenceHelper.getRecord(item).isActiveOffset()) {
            badgesLayout.addIconBadge(R.drawable.ic_favorite_badge, alertColor, alertColor)
        }
        // The count is computed for every type, although it is only shown when labelRes is
        // non-zero.
        val entityCount = countSubEntities(item, filter?.second)
        val labelRes = getCategoryLabelRes(item.categoryType)
        if (labelRes != 0) {
            val countLabel = AppUtils.getResourceQuantityString(labelRes, entityCount)
            val mainColor = AppUtils.getResourceColor(R.color.main)
            badgesLayout.addColoredBadge(countLabel, mainColor, mainColor, 0)
        }
        // GONE when no badge was added, so an empty badge row takes no space.
        badgesLayout.visibility = if (badgesLayout.childCount == 0) View.GONE else View.VISIBLE
    }

    override fun onItemClick(view: View, item: InterestCategory) {
        // Drills into a category list rooted at this item, including it as parent, unless it is
        // the selected item or has no sub-categories.
        if (item.realmId != this.selectedItemId && item.hasSubCategories()) {
            val hallIds: Array<String> = this.filter?.first ?: arrayOf()
            val page = this.pageManager.categoryList()
                .withTitle(item.name).categoryType(item.categoryType).parentCategoryId(item.realmId)
                .includeParent(true).hallIds(*hallIds).build()
            page.open()
        } else {
            openItemDetail(item)
        }
    }

    /**
     * Returns R.id.cell_context_menu after adding a single favorite action, or 0 when none is
     * added; the action is skipped in compact mode, when favorites are disabled in config, or when
     * highlightNew is set.
     */
    override fun addActions(
        options: RecyclerOptions,
        item: InterestCategory
    ): Int {
        if (isFavoritesEnabled() && !AppGlobals.cache.config.isFavoritesDisabled && !this.highlightNew) {
            val record = this.persistenceHelper.getRecord(item)
            val icon = if (record.isActiveOffset()) R.drawable.ic_favorite_remove else R.drawable.ic_favorite_add
            options.addAction(0, if (record.isActiveOffset()) R.string.favorite_remove else R.string.favorite_add, icon)
            return R.id.cell_context_menu
        }
        return 0
    }

    /**
     * Runs the same state change whatever actionId is passed.
     */
    override fun performAction(
        actionId: Int,
        item: InterestCategory,
        callback: ItemCallback
    ) {
        // The state change and the DataChangedEvent are both issued inside the executeTransaction block.
        this.persistenceHelper.getRealm().executeTransaction { _ ->
            val record = this.persistenceHelper.getRecord(item)
            // Stamps the record with the current time and its current isActiveOffset value.
            record.applyState(ChangeStamp(Date().time, record.isActiveOffset()))
            EventBus.getDefault().post(DataChangedEvent())
        }
        // Sync is requested after the executeTransaction block has returned.
        AppGlobals.cache.favoriteManager.syncFavorites()
        // Reported last, after the sync request has been made.
        callback.onComplete()
    }
}
