/*
 * Builds a favorites screen with one tab per content type: exhibitors, agenda, news, people,
 * products, trademarks, events and offers, always in that order. A tab is added only when the
 * realm holds at least one object of that type, favorite or not. Favorites filtering is left to
 * each page builder's favorites option. The toolbar title falls back to a resource string when the
 * superclass gives none, and the settings menu entry opens the settings page.
 */
package de.elmenex.messeapp.core.fragments

import pager.ViewPagerFragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.res.AppGlobals
import de.elmenex.di.R
import app.listpage.ListType
import de.elmenex.messeapp.core.tools.AppUtils
import app.model.Event
import eventdate.EventDate
import app.exhibitor.Exhibitor
import app.news.NewsItem
import org.androidannotations.annotations.EFragment
import actions.PageItem
import actions.PageItemBuilder
import app.model3.ProfileEntity
import app.product.Product
import promotion.Promotion
import trademark.Trademark

@EFragment(resName = "tabbed_viewpager")
open class FavoritesFragment() : ViewPagerFragment(3) {
    /**
     * The superclass title wins when it is non-null; the resource is only the fallback.
     */
    override fun getToolbarTitle() = super.getToolbarTitle()
            ?: AppUtils.resString(R.string.ui_favorites_tab_title)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.settings, menu)
    }

    /**
     * Only the settings action is handled here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            AppGlobals.cache.navigation.settingsPage().build().displayPage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override suspend fun loadPageItems(): List<PageItemBuilder<*, out PageItem>> {
        // With no cached realm nothing can be checked, so the screen gets no tabs.
        val realm = AppGlobals.cache.realm ?: return emptyList()
        val pages = mutableListOf<PageItemBuilder<*, out PageItem>>()

        // show only pages, if at least one entry is found

        if (realm.where(Exhibitor::class.java).findFirst() != null) {
            // Exhibitor favorites are selected through the hall scope set to ListType.FAVORITES,
            // not a separate favorites call.
            pages.add(pageManager.exhibitorPage().withHallScope(ListType.FAVORITES).withTitleRes(R.string.ui_favorites_exhibitors_title))
        }

        if (realm.where(EventDate::class.java).findFirst() != null) {
            // Each check uses findFirst, which only tests that a stored row of that class exists
            // and does not look at favorite flags.
            pages.add(pageManager.eventDatePage().favoritesOnly().withTitleRes(R.string.ui_favorites_agenda_title))
        }

        if (realm.where(NewsItem::class.java).findFirst() != null) {
            pages.add(pageManager.newsPage().withFavoritesOnly().withTitleRes(R.string.ui_favorites_news_title))
        }

        if (realm.where(ProfileEntity::class.java).findFirst() != null) {
            pages.add(pageManager.peoplePage().withFavoritesOnly().withTitleRes(R.string.ui_favorites_people_title))
        }

        if (realm.where(Product::class.java).findFirst() != null) {
            pages.add(pageManager.productPage().onlyFavorites().withTitleRes(R.string.ui_favorites_products_title))
        }

        if (realm.where(Trademark::class.java).findFirst() != null) {
            pages.add(pageManager.trademarkPage().favoritesOnly().withTitleRes(R.string.ui_favorites_trademarks_title))
        }

        if (realm.where(Event::class.java).findFirst() != null) {
            pages.add(pageManager.eventPage().favorites().withTitleRes(R.string.ui_favorites_events_title))
        }

        if (realm.where(Promotion::class.java).findFirst() != null) {
            pages.add(pageManager.promotionPage().withFavoritesOnly().withTitleRes(R.string.ui_favorites_offers_title))
        }

        // Empty when the realm holds none of the eight types.
        return pages
    }

    /**
     * Tag under which this pager's pages are identified by the ViewPagerFragment base.
     */
    override fun getPageTag(): String {
        return "favorites"
    }

    override fun getTabLayoutId(): Int {
        return R.id.tabs
    }

    override fun getViewPagerId(): Int {
        return R.id.viewPager
    }

    fun isTabbed(): Boolean {
        return true
    }

    override fun getInitialPosition(): Int {
        return 0;
    }

}
