/*
 * Shows up to visibleCount items as views inflated straight into a container, with dividers
 * between them, and adds a "show all" button when there are more items. bindHolder rebuilds the
 * container on each bind and tags each item's click area with its index. The section itself is the
 * click listener: onClick maps the tag back into getItems(), or opens the navigator page for the
 * button.
 */
package adapters

import actions.AppComponent
import actions.PageItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res.AppGlobals
import app.res.ResourceIds2
import app.res.StringIds
import app.ViewInterlopers
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.show

abstract class ViewListSection<T>(
    id: String?, private val visibleCount: Int
) : TextCardAdapter<ViewListSection.ListHolder>(id), View.OnClickListener {


    class ListHolder(view: View) : TextCardHolder(view) {
        val container: ViewGroup = view.findViewById(ResourceIds2.listContainer)
        val showAllButton: TextView = view.findViewById<TextView>(
            ResourceIds2.showAllButton
        )
    }

    /**
     * Return your @see ViewListSection data elements here.
     */
    protected abstract fun getItems(): List<T>

    protected val provider: AppComponent = AppGlobals.cache.appComponent()

    open fun getItemLayoutRes(): Int =
        ViewInterlopers.listDividerLayout

    fun getVisibleCount(): Int = visibleCount

    /**
     * Return the layout resource for the given data to shown inside this section.
     */
    protected abstract fun getLayoutFor(item: T): Int

    /**
     * Bind the view for the given item. The view is created using [getLayoutFor].
     */
    protected abstract fun bindItemView(view: View, item: T)

    /**
     * Handle clicks on the item views bound by [bindItemView].
     */
    protected abstract fun onItemClick(view: View, item: T)

    /**
     * Return the fragment to show when clicking on the button to show all elements in this section.
     */
    protected abstract fun getNavigator(): PageItem

    open fun isClickable(): Boolean = true

    override fun getViewType() =
        ViewInterlopers.listSectionLayout

    override fun isVisible(): Boolean = !getItems().isNullOrEmpty()

    override fun bindHolder(holder: ListHolder) {
        super.bindCard(holder)
        val inflater = LayoutInflater.from(holder.view.context)
        // Views from an earlier bind are removed first, so rebinding does not add duplicates.
        holder.container.removeAllViews()
        getItems().take(visibleCount).forEachIndexed { index, element ->
            if (index > 0) {
                val divider = inflater.inflate(getItemLayoutRes(), holder.container, false)
                holder.container.addView(divider)
            }
            // Each layout from getLayoutFor must contain a view with the listItemClickArea id,
            // because the lookup result is used with no null check.
            val view = inflater.inflate(getLayoutFor(element), holder.container, false)
            bindItemView(view, element)
            view.findViewById<View>(
                ResourceIds2.listItemClickArea
            ).apply {
                setOnClickListener(this@ViewListSection)
                // onClick reads this index back and looks it up in getItems() again.
                tag = index
            }
            holder.container.addView(view)
        }
        updateShowAllButton(holder.showAllButton)
    }

    protected open fun updateShowAllButton(showAllTextView: TextView) {
        // With visibleCount 3 and 5 items, three rows show and the button label is formatted with
        // 5, the full count.
        if (getItems().size > visibleCount) {
            val label = AppUtils.getResourceString(
                StringIds.showAllCount
            ).format(getItems().size)
            showAllTextView.text = label
            showAllTextView.setOnClickListener(this)
            show(showAllTextView)
        } else {
            hide(showAllTextView)
        }
    }

    override fun createHolder(view: View) = ListHolder(view)

    override fun onClick(view: View) {
        // When this returns false, both item clicks and button clicks are ignored.
        if (!isClickable()) return
        when (view.id) {
            ResourceIds2.listItemClickArea -> {
                val element = getItems()[view.tag as Int]
                onItemClick(view, element)
            }

            ResourceIds2.showAllButton -> getNavigator().displayPage()
        }
    }

    companion object {
        private val TAG: String =
            ViewListSection::class.java.simpleName
    }
}
