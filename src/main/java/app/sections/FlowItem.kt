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
import navigation.navigate

class FlowItem internal constructor(
   id: String? = null,
   title: String? = null,
   private val maxVisible: Int,
   private val data: CategoriesData,
) : TextCardAdapter<FlowItem.FlowViewHolder>(id) {

    private val title: String = title ?: AppUtils.resString(ResourceIds.categoriesTitle)

    @LayoutRes
    override val viewType = ResourceIds2.sectionCategories
    override val isVisible get() = data.categories.isNotEmpty()
    override val subtitle get() = title
    private val router = AppGlobals.cache.router()

    override fun createHolder(view: View) = FlowViewHolder(view)

    override fun bindViewHolder(holder: FlowViewHolder) {
        super.bindHolder(holder)

        // List binding
        val inflater = AppUtils.getLayoutInflater(AppGlobals.cache.activityProvider().activity())
        holder.container.removeViews(1, holder.container.childCount - 1)
        data.categories.take(maxVisible).forEach { category ->
            val view = inflater.inflate(
                ResourceIds2.itemCategory, holder.container, false)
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
        if (data.categories.size > maxVisible) {
            val moreText = AppUtils.resString(ResourceIds.categoriesShowAll)
            view.text = String.format(moreText, data.categories.size)
            view.setOnClickListener {
                navigate(router.categoryList()
                    .categoryType(data.categoryType)
                    .relatedEntityId(data.relatedEntityId)
                    .title(subtitle, data.contextName)
                    .build())
            }
            view.show()
        } else {
            view.hide()
        }
    }

    private fun openCategory(category: InterestCategory) {
        when (category.entityType) {
            EntityType.EXHIBITOR -> navigate(
                router.exhibitors()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.STAND_BINDING -> navigate(
                router.standBindings()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.EVENT -> navigate(
                router.events()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.EVENTDATE -> navigate(
                router.eventDates()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.PRODUCT -> navigate(
                router.products()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.TRADEMARK -> navigate(
                router.trademarks()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.NEWS -> navigate(
                router.news()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
            EntityType.CUSTOM_ENTITY -> navigate(
                router.customEntities()
                    .title(category.name)
                    .categoryId(category.id)
                    .build())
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
