/*
 * Shows interest categories as a wrapping set of tappable chips, at most maxVisible of them, with
 * a "show all" link when more exist. The section is visible only when the category list is
 * non-empty. bindHolder rebuilds the chips inside the holder's ConstraintLayout and registers each
 * with the Flow helper that arranges them. Tapping a chip calls openCategory, which opens the list
 * screen matching the category's entity type, and the link opens the full category list.
 */
package app.sections

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import adapters.TextCardAdapter
import adapters.TextCardAdapter.TextCardHolder
import app.extensions.hide
import app.extensions.show
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.CategoriesBlock.CategoriesData
import de.elmenex.messeapp.core.tools.AppUtils
import app.entitytype.EntityType
import model.InterestCategory

class FlowItem internal constructor(
   id: String? = null,
   title: String? = null,
   private val maxVisible: Int,
   private val data: CategoriesData,
) : TextCardAdapter<FlowItem.FlowViewHolder>(id) {

    /**
     * Falls back to the categoriesTitle string when no title is passed; getSubtitle returns this
     * value, and it also titles the full category list.
     */
    private val title: String = title ?: AppUtils.resString(ResourceIds.categoriesTitle)

    @LayoutRes
    override fun getViewType() = ResourceIds2.sectionCategories
    override fun isVisible() = data.categories.isNotEmpty()
    override fun getSubtitle() = title
    private val router = AppGlobals.cache.router()

    override fun createHolder(view: View) = FlowViewHolder(view)

    override fun bindHolder(holder: FlowViewHolder) {
        super.bindCard(holder)

        // List binding
        val inflater = AppUtils.getLayoutInflater(AppGlobals.cache.activityProvider().activity)
        // Removes the chips left by an earlier bind while keeping the container's first child;
        // without this, rebinding would add a second set of chips.
        holder.container.removeViews(1, holder.container.childCount - 1)
        // take with a negative maxVisible throws, and zero adds no chips. Example: 12 categories
        // with maxVisible 8 inflate 8 chips.
        data.categories.take(maxVisible).forEach { category ->
            val view = inflater.inflate(
                ResourceIds2.itemCategory, holder.container, false)
            // Each chip needs its own id because the Flow helper refers to the views it arranges
            // by id.
            view.id = View.generateViewId()
            view.findViewById<TextView>(ResourceIdsPrimary.text).apply {
                text = category.name
                setOnClickListener { openCategory(category) }
            }
            holder.container.addView(view)
            holder.flow.addView(view)
        }

        bindMoreLink(holder.moreView)
    }

    private fun bindMoreLink(view: TextView) {
        // Shown only when categories were cut off. For 12 categories and maxVisible 8 the text is
        // categoriesShowAll formatted with 12; for 8 or fewer the link is hidden.
        if (data.categories.size > maxVisible) {
            val moreText = AppUtils.resString(ResourceIds.categoriesShowAll)
            view.text = String.format(moreText, data.categories.size)
            view.setOnClickListener {
                // Opens the category list for this block's category type and related entity,
                // titled with this section's title and the block's context name.
                router.categoryList()
                    .categoryType(data.categoryType)
                    .entityId(data.relatedEntityId)
                    .withTitle(getSubtitle(), data.contextName)
                    .build().navigate()
            }
            view.show()
        } else {
            view.hide()
        }
    }

    private fun openCategory(category: InterestCategory) {
        // Each supported entity type opens its own list screen, titled with the category name and
        // filtered by the category's realmId; any other type makes the tap do nothing.
        when (category.categoryType) {
            EntityType.EXHIBITOR -> (
                router.exhibitorList()
                    .withTitle(category.name)
                    .withSortedCategoryIds(category.realmId)
                    .build()).navigate()
            EntityType.STAND_BINDING -> (
                router.standBindingList()
                    .withTitle(category.name)
                    .withCategoryIds(category.realmId)
                    .build()).navigate()
            EntityType.EVENT -> (
                router.eventList()
                    .withTitle(category.name)
                    .filterByCategories(category.realmId)
                    .build()).navigate()
            EntityType.EVENTDATE -> (
                router.eventDateList()
                    .withTitle(category.name)
                    .setCategoryIds(category.realmId)
                    .build()).navigate()
            EntityType.PRODUCT -> (
                router.productList()
                    .withTitle(category.name)
                    .setCategoryIds(category.realmId)
                    .build()).navigate()
            EntityType.TRADEMARK -> (
                router.trademarkList()
                    .withTitle(category.name)
                    .categories(category.realmId)
                    .build()).navigate()
            EntityType.NEWS -> (
                router.newsList()
                    .withTitle(category.name)
                    .withCategoryIds(category.realmId)
                    .build()).navigate()
            EntityType.CUSTOM_ENTITY -> (
                router.customEntityList()
                    .withTitle(category.name)
                    .setCategoryIds(category.realmId)
                    .build()).navigate()
            else -> // not supported
            {
            }
        }
    }

    class FlowViewHolder(view: View) : TextCardHolder(view) {
        val container: ConstraintLayout = view.findViewById(ResourceIdsPrimary.categoryContainer)
        val flow: Flow = view.findViewById(ResourceIdsPrimary.categoryFlow)
        val moreView: TextView = view.findViewById(ResourceIdsPrimary.moreLink)
    }

    companion object Factory
}
