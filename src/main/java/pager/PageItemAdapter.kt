/*
 * Adapts a PageItemProvider to a ViewPager2 fragment adapter. Page count, tags and page items come
 * from the provider, and each item is marked as a pager page and reported to the app component
 * before its fragment is built. Item ids are kept in a map shared with the caller.
 */
package pager

import androidx.fragment.app.Fragment

import app.res.AppGlobals as AppCache


class PageItemAdapter(
    fragment: Fragment,
    private val pageItemProvider: PageItemProvider,
    private val positionIdMap: MutableMap<Int, Long>
) : BaseFragmentStateAdapter(fragment) {
    private var nextItemId: Long = 0

    override fun getFragmentTag(position: Int): String {
        return pageItemProvider.getPageItemTag(position)
    }

    override fun containsItem(itemId: Long): Boolean {
        return positionIdMap.values.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val pageItem = pageItemProvider.getPageItemAt(position)
        pageItem.isViewPagerPage = true
        pageItem.fragmentTag = pageItemProvider.getPageItemTag(position)
        AppCache.getInstance().appComponent.onFragmentCreated(pageItem)
        return pageItem.buildFragment()
    }

    override fun getItemCount(): Int {
        return pageItemProvider.pageCount
    }

    // Hands out a new id the first time a position is seen
    override fun getItemId(position: Int): Long {
        return positionIdMap.getOrPut(position) {
            nextItemId.also { nextItemId += 1 }
        }
    }

    /**
     * nextItemId is not reset, so ids handed out after a clear never repeat earlier ones, and
     * containsItem then reports the earlier ids as gone.
     */
    fun clearPositionIds() {
        positionIdMap.clear()
    }
}
