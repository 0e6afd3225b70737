package selnorio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import actions.PageItem
import actions.PageItemBuilder
import de.elmenex.di.R
import pager.ViewPagerFragment

/**
 * A page of tabs: the tabs' builders come from loadTabItems(), the content layout holds the tab
 * bar (tabs), the pager (viewPager) and the view shown when there are no tabs (emptyStateResId).
 * The initial tab is the selected one, else the default one.
 */
abstract class TabListFragment<P : PageItem?>(offscreenPageLimit: Int) : ViewPagerFragment(offscreenPageLimit, true) {

    protected abstract val contentLayoutId: Int
    protected abstract val emptyStateResId: Int
    protected open val defaultTabPosition: Int = 0
    protected open val selectedPosition: Int get() = 0

    protected open fun hasTabs(): Boolean = true

    protected open fun onTabSelected(position: Int) {}

    protected open fun isPageEnabled(position: Int): Boolean = isSearchEnabled

    protected abstract suspend fun loadTabItems(): List<PageItemBuilder<*, *>>

    protected fun getTabBuilders(): List<PageItemBuilder<*, *>> = getPageList()

    protected fun getPage(position: Int): PageItem = obtainPageItem(position)

    protected fun getTabTags(): List<String> = pageTags

    open fun initViews() = afterViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState) ?: inflater.inflate(contentLayoutId, container, false)

    override fun getTabLayoutId(): Int = if (hasTabs()) R.id.tabs else -1

    override fun getViewPagerId(): Int = R.id.viewPager

    override fun getInitialPosition(): Int = if (selectedPosition > 0) selectedPosition else defaultTabPosition

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        onTabSelected(position)
    }

    override fun isSearchablePage(position: Int): Boolean = isPageEnabled(position)

    override suspend fun loadPageItems(): List<PageItemBuilder<*, out PageItem>> {
        val tabs = loadTabItems()
        view?.findViewById<View>(emptyStateResId)?.isVisible = tabs.isEmpty()
        return tabs
    }
}
