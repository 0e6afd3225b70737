/*
 * Hosts a ViewPager2 whose page builders a subclass loads asynchronously, with an optional tab
 * bar, search view, sponsor banners and toolbar elevation handling. afterViews finds the pager and
 * tabs, then launches a coroutine that calls loadPageItems and either shows a placeholder or
 * installs a PageItemAdapter that calls back into this fragment as its PageItemProvider. Page
 * items are built lazily by obtainPageItem and cached per position through weak references, while
 * positionIdMap is shared with the adapter so item ids stay stable until clearPageCache resets
 * both. Page selection tracks a screen view and re-applies the current search query to the visible
 * page's fragment. EventBus registration and the zeroed toolbar elevation are set in onCreateView
 * and undone in onDestroyView.
 */
package pager

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.elmenex.messeapp.core.fragments.BasePageFragment
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView.NavIcon
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView.ViewMode
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView.ViewMode.ALWAYS_OPEN
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView.ViewMode.QUERY_OPEN
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams

import actions.PageItem
import actions.PageItemBuilder

import app.res.AppGlobals as AppCache
import de.elmenex.di.R

import banner.BannerHelper

import app.coroutines.createScope

import events.PageBubbledEvent

import app.extensions.addInflatedView
import app.extensions.addPlaceholderView
import app.extensions.getToolbarElevation
import app.extensions.hide
import app.extensions.setToolbarElevation
import app.extensions.show

import app.layout.ItemPair as Placeholder

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * offscreenPageLimit reaches the pager only once pages have loaded; the no-argument constructor
 * passes -1. hasToolbar decides whether the toolbar elevation is zeroed and later restored.
 */
@EFragment
abstract class ViewPagerFragment(
    private val offscreenPageLimit: Int,
    private val hasToolbar: Boolean
) : BasePageFragment(), PageItemProvider, MaterialSearchView.SearchQueryListener,
    MaterialSearchView.SearchViewStateListener, CoroutineScope by createScope("ViewPager") {
    /**
     * Stays empty until the load coroutine in afterViews assigns the result of loadPageItems; the
     * private setter means only this class replaces it.
     */
    protected var pageItems: List<PageItemBuilder<*, out PageItem>> = emptyList()
        private set
    /**
     * Used only when isCreated is true; any value at or beyond the page count falls back to 0
     * through validatePosition.
     */
    protected open fun getInitialPosition() = 0
    /**
     * A null tabGravity or tabMode leaves the TabLayout setting untouched.
     */
    protected open val tabGravity: Int? = null
    protected open val tabMode: Int? = null
    protected open val isSearchEnabled: Boolean = false
    /**
     * The default -1 matches no view, so tabLayout stays null and every tab step is skipped.
     */
    protected open fun getTabLayoutId(): Int = -1
    protected open val searchViewMode: ViewMode = QUERY_OPEN
    /**
     * Passed to addPlaceholderView when loadPageItems returns no pages.
     */
    protected open val trackingHelper = Placeholder.Item(AppUtils.getResourceString(R.string.trackingFallback))
    /**
     * True only for the first close issued from onPageSelected; that branch then sets it to false.
     */
    private var initialSearchState = true
    /**
     * Weak references let page items be collected; obtainPageItem rebuilds any entry that was
     * cleared or destroyed.
     */
    private val fragmentRefs = mutableMapOf<Int, WeakReference<out PageItem>>()
    /**
     * Builds the same "<tag>_<position>" form that getPageItemTag writes. For example, a fragment
     * tagged "pages" gives "pages_2" at position 2, which lets findPageFragment find that child.
     */
    protected val tagFactory = { position: Int -> "${tag}_$position" }
    /**
     * Shared with PageItemAdapter, which fills it lazily in getItemId; clearPageCache empties it
     * through the adapter.
     */
    private val positionIdMap = mutableMapOf<Int, Long>()
    constructor(offscreenPageLimit: Int) : this(offscreenPageLimit, false) {}
    constructor() : this(-1, false) {}

    /**
     * Does nothing unless getPageTag returns a tag. The tag is embedded in both banner place
     * names, for example "tabs_<tag>_SponsorTabBar".
     */
    private fun setupSponsorViews(view: View) {
        val activity = AppCache.getInstance().activityProvider.activity
        val bannerManager = AppCache.getInstance().sponsorBannerManager
        val tabBar = view.findViewById<View>(R.id.tabBar)
        val pageTag = getPageTag() ?: return
        val splashScreenBannerPlace = bannerManager.createSplashBannerPlace("tabs_" + pageTag + "_SponsorSplashscreen")
        val tabBarPlace = bannerManager.createSwitchBannerPlace("tabs_" + pageTag + "_SponsorTabBar", "SponsorTabBar")
        sponsorManager = BannerHelper.builder()
            .withActivity(activity)
            .withManager(bannerManager)
            .build()
        sponsorManager?.splashPlace = splashScreenBannerPlace
        sponsorManager?.attachTabBar(tabBar, tabBarPlace)
    }

    /**
     * Runs from onCreateOptionsMenu and returns early when afterViews found no search view in the
     * activity.
     */
    private fun setupSearchView() {
        val searchView: MaterialSearchView = searchView ?: return
        searchView.setHint(AppUtils.getResourceString(R.string.now_search_view_hint))
        searchView.setCloseIcon(ResourcesCompat.getDrawable(searchView.context.resources, R.drawable.ic_close, null))
        searchView.suggestionsEnabled = false
        searchView.setSearchViewMode(searchViewMode)
        if (searchViewMode == ALWAYS_OPEN) {
            searchView.setNavigationIcon(NavIcon.HAMBURGER, this)
        }
        searchView.setOnQueryTextListener(this)
    }

    /**
     * With trackFocused, every tab's page item goes into one set that is handed to bubbleManager
     * in a single call. Otherwise, each tab's bubble is refreshed in turn.
     */
    private fun updateTabs(trackFocused: Boolean) {
        val focusedPageItems = mutableSetOf<PageItem>()
        for (i in 0 until (tabLayout?.tabCount ?: 0)) {
            if (trackFocused) {
                focusedPageItems.add(obtainPageItem(i))
            } else {
                updateTabTitle(i)
            }
        }
        if (trackFocused) {
            AppCache.getInstance().bubbleManager.bubblePageItems(focusedPageItems)
        }
    }

    private fun trackPageView(position: Int) {
        val pageItem = obtainPageItem(position)
        val section = pageItem.getTrackingSection()
        val tab = pageItem.getTrackingTab()
        val id = pageItem.getTrackingPageId()
        AnalyticsTracker.getInstance().logScreenView(tab, id, section, TrackingParams())
    }

    /**
     * Any missing piece returns quietly: the tab layout, the tab, its custom view or the bubble
     * view. A non-null bubble text shows the bubble; null hides it.
     */
    private fun updateTabTitle(position: Int) {
        val tabLayout = tabLayout ?: return
        val tabView = tabLayout.getTabAt(position) ?: return
        val customView = tabView.customView ?: return
        val pageItem = obtainPageItem(position)
        val bubble = customView.findViewById<TextView>(R.id.tabTitleBubble) ?: return
        val bubbleText = pageItem.getBubbleText()
        if (bubbleText != null) {
            show(bubble)
            bubble.text = bubbleText
        } else {
            hide(bubble)
        }
    }

    /**
     * Logs the rejected initial position and always returns 0.
     */
    private fun validatePosition(): Int {
        Log.e("ViewPager", "illegal view pager position ${getInitialPosition()}, setting to 0")
        return 0
    }

    /**
     * One tag per loaded builder, produced by tagFactory, so the list is empty before loading
     * finishes.
     */
    val pageTags: List<String>
        get() {
            val tags = ArrayList<String>(pageItems.size)
            for (i in pageItems.indices) {
                tags.add(tagFactory(i))
            }
            return tags
        }

    open fun getPageTitle(position: Int): String? {
        return obtainPageItem(position).title
    }

    /**
     * Returns null while the fragment is not added, so childFragmentManager is queried only while
     * attached.
     */
    protected fun findPageFragment(position: Int): Fragment? {
        return if (isAdded) childFragmentManager.findFragmentByTag(tagFactory(position)) else null
    }

    // Reuses the cached page item unless it was collected or already destroyed
    protected fun obtainPageItem(position: Int): PageItem {
        // A cached item is returned only if its reference is still live and it is not destroyed;
        // otherwise a fresh one is built and cached below.
        fragmentRefs[position]?.get()?.takeUnless { it.destroyed }?.let {
            return it
        }
        // Each builder gets this fragment's own page item as its parent before the value is taken.
        val item = pageItems[position].withParent(getPageItem<PageItem>()).getValue()
        fragmentRefs[position] = WeakReference(item)
        return item
    }

    protected open fun isSearchablePage(position: Int): Boolean {
        return isSearchEnabled
    }

    override fun getPageCount() = pageItems.size

    override fun getPageItemAt(position: Int): PageItem = obtainPageItem(position)

    /**
     * Closes the activity drawer only in ALWAYS_OPEN mode, the mode that shows the hamburger icon.
     */
    override fun refreshSearch() {
        if (searchViewMode == ALWAYS_OPEN) {
            activity?.closeDrawer()
        }
    }

    /**
     * Besides returning the tag, this stores it on the page item. The adapter calls it both for
     * fragment tags and from createFragment.
     */
    override fun getPageItemTag(position: Int): String? {
        val pageItem = obtainPageItem(position)
        pageItem.fragmentTag = "${tag}_$position"
        return pageItem.fragmentTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options-menu callbacks below, including search setup, would not be
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (isSearchEnabled) {
            inflater.inflate(R.menu.action_menu_now_main, menu)
            setupSearchView()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (hasToolbar) {
            // Keeps the current elevation so onDestroyView can restore it after it is set to 0
            // here.
            toolbarElevation = getToolbarElevation(activity.toolbar)
            setToolbarElevation(activity.toolbar, 0f)
        }
        // Needed for onRebubblePageItemsEvent to receive events; onDestroyView unregisters.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each live cached page is removed from pageManager, but only while isStateSaved is false.
        for ((key, value) in fragmentRefs) {
            value.get()?.takeIf { !isStateSaved }?.let {
                pageManager.removePage(it.pageId)
            }
        }
        // Cancels this fragment's coroutine scope, stopping any load that is still running.
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sponsorManager?.release()
        // Stops a page load still in flight so it does not touch views that are gone.
        loadJob?.cancel()
        // Unregistering assumes afterViews set viewPager, since it is lateinit.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        if (hasToolbar) {
            setToolbarElevation(activity.toolbar, toolbarElevation)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.now_main_action_search) {
            searchView?.open(true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Hides the search view and marks it inactive; onPageSelected reactivates it for
        // searchable pages.
        if (isSearchEnabled) {
            searchView?.hideSearch(false, true)
            searchView?.isActive = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchItem = menu.findItem(R.id.now_main_action_search)
        // The search action shows only on a searchable current page; otherwise stale suggestions
        // are cleared.
        if (isSearchEnabled && isSearchablePage(viewPager.currentItem)) {
            searchItem?.isVisible = true
        } else {
            searchItem?.isVisible = false
            searchView?.clearSuggestions()
        }
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // Keeps the query so onPageSelected can re-apply it after a page switch. The current
        // page's fragment handles it if it is a SearchQueryListener; otherwise false is returned.
        searchQuery = query
        val fragment = findPageFragment(viewPager.currentItem)
        return if (fragment is MaterialSearchView.SearchQueryListener)
            fragment.onQueryTextChange(query)
        else false;
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        val fragment = findPageFragment(viewPager.currentItem)
        return if (fragment is MaterialSearchView.SearchQueryListener)
            fragment.onQueryTextSubmit(query)
        else false;
    }

    @Subscribe
    fun onRebubblePageItemsEvent(event: PageBubbledEvent) {
        // Refreshes every tab's bubble text when a bubble event arrives.
        for (i in 0 until (tabLayout?.tabCount ?: 0)) {
            updateTabTitle(i)
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes isCreated as trackFocused, so this either reports all tab page items to
        // bubbleManager or only refreshes the tab bubbles.
        updateTabs(isCreated)
    }

    override fun onStart() {
        super.onStart()
        sponsorManager?.start()
    }

    override fun onStop() {
        super.onStop()
        sponsorManager?.pause()
        sponsorManager?.stop()
    }

    @CallSuper
    @AfterViews
    protected open fun afterViews() {
        // Fails fast if the layout has no root view.
        val rootView = view ?: throw IllegalStateException("no root view or now view pager in layout")
        viewPager = rootView.findViewById(getViewPagerId())
        tabLayout = rootView.findViewById(getTabLayoutId())
        tabLayout?.apply {
            this@ViewPagerFragment.tabGravity?.let { tabGravity = it }
            this@ViewPagerFragment.tabMode?.let {
                tabMode = it
                // Scrollable tabs get 16dp horizontal padding on both sides; any other mode gets
                // 0, keeping the top and bottom padding.
                val padding = if (tabMode == TabLayout.MODE_SCROLLABLE) AppUtils.dpToPx(16f) else 0
                setPadding(padding, paddingTop, padding, paddingBottom)
            }
            addOnTabSelectedListener(tabSelectedListener)
        }
        searchView = activity?.findViewById(R.id.now_search_view)
        setupSponsorViews(rootView)
        // Stored in loadJob so onDestroyView and the scope cancel in onDestroy can stop it.
        loadJob = launch {
            val host = rootView as? ViewGroup
            // The inflated view appears while pages load and is removed below whether or not pages
            // were found.
            val inflatedView = host?.addInflatedView(true)
            pageItems = loadPageItems()
            if (pageItems.isEmpty()) {
                host?.addPlaceholderView(trackingHelper)
            } else {
                viewPager.offscreenPageLimit = offscreenPageLimit
                // This fragment serves as both the host and the PageItemProvider, and
                // positionIdMap is shared so clearPageCache can reset the ids.
                viewPager.adapter = PageItemAdapter(this@ViewPagerFragment, this@ViewPagerFragment,
                    positionIdMap)
                viewPager.registerOnPageChangeCallback(pageChangeCallback)
                if (isCreated) {
                    // For example, with 3 pages and an initial position of 5, the check fails and
                    // 0 is used; a position of 2 is kept.
                    val position = if (getInitialPosition() >= pageItems.size) validatePosition() else getInitialPosition()
                    viewPager.setCurrentItem(position, false)
                }
                tabLayout?.let {
                    // Tab labels come from getPageTitle, which reads the page item's title.
                    TabLayoutMediator(it, viewPager) { tab: TabLayout.Tab, position: Int ->
                        tab.setText(getPageTitle(position))
                    }.attach()
                }
            }
            host?.removeView(inflatedView)
        }
        // Called once the load has been launched, so subclasses cannot rely on pageItems being
        // filled here.
        setupViews()
    }

    /**
     * Runs at the end of afterViews, once the pager is set up, for the views subclasses add.
     */
    protected open fun setupViews() {}

    /**
     * The builders of the loaded pages, in page order; empty until loadPageItems() has returned.
     */
    protected fun getPageList(): List<PageItemBuilder<*, out PageItem>> = pageItems

    protected fun viewPager(): ViewPager2 = viewPager

    /**
     * Dropping both caches forces new page items and new ids. Since the adapter keeps counting ids
     * upward, every earlier id stops matching and its fragment is treated as removed.
     */
    protected fun clearPageCache() {
        fragmentRefs.clear()
        (viewPager.adapter as? PageItemAdapter)?.let {
            it.clearPositionIds()
            it.notifyDataSetChanged()
        }
    }

    /**
     * An empty result shows the placeholder instead of installing the adapter.
     */
    protected abstract suspend fun loadPageItems() : List<PageItemBuilder<*, out PageItem>>

    protected abstract fun getViewPagerId(): Int

    /**
     * The default null disables sponsor banners entirely.
     */
    open fun getPageTag(): String? {
        return null
    }

    open fun onPageStateChanged(state: Int) {}

    open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    open fun onTabUnselected(position: Int) {}

    /**
     * The query is re-applied when search is always open or already holds text. The submit is
     * posted to the main looper, so it runs after this selection callback returns and reaches the
     * fragment of the newly selected page.
     */
    open fun onPageSelected(position: Int) {
        trackPageView(position)
        if (isSearchEnabled && isSearchablePage(position)) {
            if (searchViewMode == ALWAYS_OPEN || !TextUtils.isEmpty(searchQuery)) {
                searchView?.close(false, initialSearchState)
                searchView?.setQuery(searchQuery, false)
                initialSearchState = false
            }
            searchView?.isActive = true
            if (searchQuery != null) {
                val query: String = searchQuery?: ""
                Handler(Looper.getMainLooper()).post { onQueryTextSubmit(query) }
            }
        }
    }

    /**
     * Forwards a tab leaving the selection to onTabUnselected.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {}
        override fun onTabUnselected(tab: TabLayout.Tab) {
            this@ViewPagerFragment.onTabUnselected(tab.position)
        }
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /**
     * Registered only when pages load and unregistered in onDestroyView; it forwards each event to
     * the overridable hooks above.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            onPageStateChanged(state)
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@ViewPagerFragment.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
        override fun onPageSelected(position: Int) {
            this@ViewPagerFragment.onPageSelected(position)
        }
    }

    /**
     * Holds the elevation saved in onCreateView for restoring in onDestroyView.
     */
    private var toolbarElevation = 0f
    private var loadJob: Job? = null
    private var sponsorManager: BannerHelper? = null
    /**
     * Shared with onPageSelected, which replays it into the search view and submits it to the new
     * page.
     */
    protected var searchQuery: String? = null
    protected var searchView: MaterialSearchView? = null
        private set
    protected lateinit var viewPager: ViewPager2
    /**
     * Null when getTabLayoutId finds no view; every tab step checks for that.
     */
    @JvmField
    protected var tabLayout: TabLayout? = null
}
