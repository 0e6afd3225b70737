/*
 * Pages through news stories whose ids and starting position come from the fragment's
 * NewsListPageItem, building one news page per id. It also exposes next and previous stepping, and
 * moving past the last story calls commitSuicide.
 */
package de.elmenex.messeapp.core.fragments

import actions.PageItem
import actions.PageItemBuilder
import detailpage.builder.NewsListPageItem
import org.androidannotations.annotations.EFragment
import de.elmenex.di.R

@EFragment(resName = "fragment_news_stories")
open class NewsStoriesFragment : ComponentFragmentBase() {

    companion object {}

    /**
     * Lazy, so the page item is read on first use; without one it calls commitSuicide and yields
     * an empty list, leaving no pages to load.
     */
    private val pageIds: List<String> by lazy {
        val newsPageItem = getPageItem<NewsListPageItem>()

        newsPageItem?.newsItemIds ?: run {
            commitSuicide()
            listOf()
        }
    }

    private val layoutId = R.id.view_pager

    private val startIndex: Int by lazy {
        val newsPageItem = getPageItem<NewsListPageItem>()
        newsPageItem?.position ?: 0
    }

    override fun getInitialPosition(): Int {
        return startIndex
    }

    override fun getViewPagerId(): Int {
        return layoutId
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // resume the story progress of the current page
        if (position == 0) {
            val item = findPageFragment(viewPager.currentItem)
            if (item is StoryPageFragment) {
                item.resumeProgress()
            }
        }
    }

    fun getCurrentPage(): Int {
        return viewPager.currentItem
    }

    fun goToNextPage() {
        // Example: with three ids, index 1 advances to 2, but at index 2 commitSuicide is called
        // instead.
        if (viewPager.currentItem + 1 < pageIds.size)
            viewPager.currentItem += 1
        else {
            commitSuicide()
        }
    }

    fun goToPreviousPage() {
        // Stays on the first page rather than wrapping around.
        if (viewPager.currentItem > 0)
            viewPager.currentItem -= 1
    }

    override suspend fun loadPageItems(): List<PageItemBuilder<*, out PageItem>> {
        return pageIds.map { pageManager.newsPageBuilder().withNewsItemId(it) }
    }

}
