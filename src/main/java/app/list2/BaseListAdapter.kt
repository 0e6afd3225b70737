/*
 * Gives ListEngine implementations shared defaults. They get no factories or banner places,
 * multi-select turned on, zero layout and item ids, and a default item icon. Subclasses must
 * override reloadData, which always throws here. applyTitle fills an empty-state view, and what it
 * shows depends on whether a query string is present.
 */
package app.list2

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.view.View
import app.binding.EmptyIndicatorBinding
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.setImageResourceOrHide
import app.extensions.setTextOrHide
import app.layout.PaddingHolder
import app.listengine.state.ListEngine
import app.res.DrawableIds
import app.res.ResourceIds

abstract class BaseListAdapter<T> : ListEngine<T> {
    override fun getIdResources(): Set<Int> = emptySet()
    override fun getHolderFactory(): Nothing? = null
    override fun getFooterFactory(): Nothing? = null
    override fun getCellFactory(cls: Class<out T>): PaddingHolder? = null
    override fun getSplashBannerPlace(): Nothing? = null
    override fun getSandwichBannerPlace(): Nothing? = null
    /**
     * Multi-select is on unless a subclass overrides this.
     */
    override fun isMultiSelect() = true

    /**
     * Zero is returned for every item, whatever the options.
     */
    override fun getItemIdRes(options: RecyclerOptions?, item: T?): Int {
        return 0
    }

    override fun getSponsorBannerPlace(): Nothing? {
        return null
    }

    override fun getDrawableRes(clazz: Class<out T>?): Int {
        return DrawableIds.defaultItemIcon
    }

    override fun init() {
    }

    override fun close() {
    }

    override fun reloadData(callback: ListEngine.DataCallback<T>?, query: String?) {
        // Every call throws NotImplementedError, so any subclass whose data is reloaded through
        // this method must override it.
        throw NotImplementedError("fetchNextPage must be implemented for paginated lists")
    }

    override fun applyTitle(view: View, data: String?) {
        // The view must be the root of the empty indicator layout, since the binding is made
        // directly on it.
        val binding = EmptyIndicatorBinding.bind(view)

        val title: String?
        val subtitle: String?
        val icon: Int?

        // a non-blank query means a search returned nothing
        if (data.isNullOrBlank()) {
            // With a null or blank query, only the subtitle gets text. Title and icon are passed
            // as null. For example, "" and "  " both take this branch.
            title = null
            subtitle = AppUtils.getResourceString(ResourceIds.noEntries)
            icon = null
        } else {
            // A query such as "abc" shows the no-search-results title, subtitle and icon.
            title = AppUtils.getResourceString(ResourceIds.noSearchResultsTitle)
            subtitle = AppUtils.getResourceString(ResourceIds.noSearchResultsSubtitle)
            icon = DrawableIds.noSearchResultsIcon
        }
        setTextOrHide(binding.emptyIndicatorTitle, title)
        setTextOrHide(binding.emptyIndicatorSubtitle, subtitle)
        setImageResourceOrHide(binding.emptyIndicatorIcon, icon)
    }

    override fun setItemListener(position: Int, item: T?, callback: ItemCallback?) {
    }

    override fun applyLabelStyle(view: View, title: String?, index: Int) {
    }

    /**
     * Zero is returned as the default layout resource unless a subclass overrides this.
     */
    override fun getDefaultLayoutRes(): Int {
        return 0
    }
}
