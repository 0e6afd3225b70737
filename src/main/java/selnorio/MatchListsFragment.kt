/*
 * Builds a tabbed screen of match lists, one page builder per MatchListTab in ascending index
 * order, and maps between tabs, page positions and MatchItemType values. Tab selection is saved to
 * preferences, and the chat tab's page is reported as disabled. Sponsor banners are created in
 * initViews and then shown, paused, hidden and destroyed by the lifecycle callbacks, so initViews
 * must run before onStart, onStop or onDestroyView touch the lateinit bannerHelper. The share menu
 * item exports contacts in a coroutine while a progress overlay covers the screen.
 */
package selnorio

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.binding.FragmentMatchListsBinding
import app.extensions.hide
import app.extensions.show
import actions.PageItem
import actions.PageItemBuilder
import app.match.pageitems.MatchListTab
import app.match.pageitems.MatchListsPageItem
import app.model.values.TextValue
import app.persons.ConnectionPageItemBuilder
import app.persons.MatchItemsListPageItem
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsSecondary
import app.share.ShareManager
import match.backend.BackendHelper
import match.backend.MatchApiClient.MatchItemType
import banner.BannerHelper
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.greenrobot.eventbus.EventBus
import sponsor.banner.SponsorBannerManager
import de.elmenex.messeapp.core.tools.AppUtils
import kotlinx.coroutines.launch
import javax.inject.Inject
import chat.ChatListItem
import app.res.OnboardingConfig

@EFragment(resName = "fragment_match_lists")
open class MatchListsFragment : TabListFragment<MatchListsPageItem?>(3) {

    private val showTabs = true
    /**
     * Positions passed to onTabSelected and isPageEnabled index straight into this sorted list, so
     * its order is the tab order the fragment assumes.
     */
    private val tabs = MatchListTab.values().sortedWith(IndexComparator())
    @JvmField
    @FragmentArg
    var initialTab: MatchListTab? = null

    @Inject
    lateinit var settings: OnboardingConfig

    @Inject
    lateinit var shareManager: ShareManager

    /**
     * Banner handling for this fragment
     */
    @Inject
    lateinit var bannerHandler: SponsorBannerManager
    private lateinit var bannerHelper: BannerHelper
    private lateinit var binding: FragmentMatchListsBinding
    override fun hasTabs(): Boolean {
        return showTabs
    }

    override fun getToolbarTitleResId(): Int {
        return ResourceIds.matchListsTitle
    }

    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        val tab = tabs[position]
        // Stores the enum name, for example "CONNECTED", under the key lastSelectedNetworkingTab.
        AppUtils.getPreferences().edit().putString("lastSelectedNetworkingTab", tab.name).apply()
    }

    override fun isPageEnabled(position: Int): Boolean {
        // The chat page reports itself as disabled, while every other tab is enabled.
        return tabs[position] != MatchListTab.CHAT
    }

    /**
     * @return the tab position of the given tab
     */
    private fun findTabPosition(tab: MatchListTab): Int {
        // Chat and requested tabs are found by the class of their builder, and the rest by
        // connection type. Any tab that cannot be found falls back to position 0 instead of
        // returning -1.
        if (tab == MatchListTab.CHAT) {
            val pos = getTabBuilders().indexOfFirst { item -> item is ChatListItem }
            return if (pos < 0) {
                0
            } else pos
        } else if (tab == MatchListTab.REQUESTED) {
            val pos = getTabBuilders().indexOfFirst { item -> item is RequestedPageItem }
            return if (pos < 0) {
                0
            } else pos
        }
        // Builders of other types become null entries rather than being filtered out, so the index
        // found still matches the position in getTabBuilders. For example, with builders
        // [relevant, requested, connected], CONNECTED resolves to 2.
        val tabOccur = getTabBuilders().map { it as? ConnectionPageItemBuilder }
        val pos = tabOccur.indexOfFirst { item: ConnectionPageItemBuilder? ->
            item?.getMatchConnectionType() == toConnectionType(tab)
        }
        return if (pos < 0) {
            0
        } else pos
    }

    /**
     * CHAT has no connection type; findTabPosition handles CHAT before it calls this, so the null
     * is not compared there.
     */
    private fun toConnectionType(tab: MatchListTab): MatchItemType? {
        return when (tab) {
            MatchListTab.RELEVANT -> MatchItemType.RELEVANT
            MatchListTab.REQUESTED -> MatchItemType.REQUESTED
            MatchListTab.CHAT -> null
            MatchListTab.CONNECTED -> MatchItemType.CONNECTED
        }
    }

    /**
     * The inverse of toConnectionType, covering all three MatchItemType values, so it never fails.
     */
    private fun toTabType(c: MatchItemType): MatchListTab {
        return when (c) {
            MatchItemType.RELEVANT -> MatchListTab.RELEVANT
            MatchItemType.REQUESTED -> MatchListTab.REQUESTED
            MatchItemType.CONNECTED -> MatchListTab.CONNECTED
        }
    }

    fun getTabFragment(matchConnectionType: MatchItemType): MatchItemsListPageItem? {
        // For example, CONNECTED maps to the CONNECTED tab and then to its position. The result is
        // null if the page at that position is not a MatchItemsListPageItem.
        return getPage(findTabPosition(toTabType(matchConnectionType))) as? MatchItemsListPageItem
    }

    override val contentLayoutId = ResourceIds2.matchListsContent
    override val emptyStateResId = ResourceIds2.matchListsEmpty
    /**
     * Position 1 is the default unless the configuration marks the first tab as the default.
     */
    override val defaultTabPosition: Int = if (!AppGlobals.cache.configuration.isFirstTabDefault) 1 else 0
    override val selectedPosition: Int
        get() = initialTab?.let { findTabPosition(it) } ?: 0

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The filter menu is inflated only when the filter bar is enabled, before the superclass
        // adds its own items.
        if (settings.isShowFilterBar) {
            inflater.inflate(ResourceIdsSecondary.matchListsMenu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerHelper.destroyBanners()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds2.actionShareContacts) {
            binding.progressLayout.progressOverlay.show()
            launch {
                val file = BackendHelper.exportContacts()
                if (file != null) {
                    val subject = AppUtils.getResourceString(ResourceIds.shareContactsSubject)
                    val text = AppUtils.getResourceString(ResourceIds.shareContactsText)
                    val pageItem = getPageItem<PageItem>()
                    // Tracking tab and page id stay null when there is no current page item.
                    val trackingTab = if (pageItem != null) pageItem.getTrackingTab() else null
                    val pageId = if (pageItem != null) pageItem.getTrackingPageId() else null
                    shareManager.shareFile(file, subject!!, text!!, trackingTab, pageId, "shareContactsCSV", null, null)
                }
                binding.progressLayout.progressOverlay.hide()
            }
            // The item is reported as handled at once, without waiting for the export to finish.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Every resume posts one TextValue per tab tag and then one with this fragment's own tag.
        for (tabBuilder in getTabTags()) {
            EventBus.getDefault().post(TextValue(tabBuilder))
        }
        EventBus.getDefault().post(TextValue(tag))
    }

    override fun onStart() {
        super.onStart()
        bannerHelper.showBanners()
    }

    override fun onStop() {
        super.onStop()
        // Banners are paused before being hidden; onStart shows them again.
        bannerHelper.pauseBanners()
        bannerHelper.hideBanners()
    }

    /**
     * Initialize all views
     */
    override fun initViews() {
        // The superclass sets up its views first, before the banners are added.
        super.initViews()
        //Splash banner
        val sponsorSplash = bannerHandler.createSplashBannerPlace("matchmaking_SponsorSplashscreen")
        //Switch Pane banner
        val sponsorBar = bannerHandler.createSwitchBannerPlace("matchmaking_SponsorTabBar", "SponsorTabBar")

        //Create Banner Helper and add sponsor splash
        bannerHelper = BannerHelper.builder()
                .activity(activity)
                .bannerHandler(bannerHandler)
                .build()

        // The splash banner is registered right after the helper is built.
        bannerHelper.addSplashBanner(sponsorSplash)

        // Binding needs the fragment's view to exist already; the banner container it exposes
        // hosts the tab bar sponsor.
        binding = FragmentMatchListsBinding.bind(requireView())
        bannerHelper.addBanner(binding.bannerContainer, sponsorBar)
    }

    /**
     * Page builders are added in the sorted tab order. The chat page is added only when
     * isNeedsUpdate is set, so the list holds three or four builders.
     */
    override suspend fun loadTabItems(): List<PageItemBuilder<*, *>> {
        val list = mutableListOf<PageItemBuilder<*, *>>()
        tabs.forEach { tab ->
            when(tab) {
                MatchListTab.RELEVANT -> {
                    // The relevant list is limited to matches through setMatchOnly(true); the
                    // connected list further down has no such limit.
                    list.add(pageManager.matchItemsList()
                            .setMatchConnectionType(MatchItemType.RELEVANT)
                            .setMatchOnly(true)
                            .withTitleRes(ResourceIds.relevantTab))
                }
                MatchListTab.REQUESTED -> {
                    list.add(pageManager.requestedList()
                            .withTitleRes(ResourceIds.requestedTab))
                }

                MatchListTab.CHAT -> {
                    if (settings.isNeedsUpdate) {
                        // The chat list receives this fragment's tag as its parent tag.
                        list.add(pageManager.chatList()
                                .withParentTag(tag)
                                .withTitleRes(ResourceIds.chatTab))
                    }
                }
                MatchListTab.CONNECTED -> {
                    list.add(pageManager.matchItemsList()
                            .setMatchConnectionType(MatchItemType.CONNECTED)
                            .withTitleRes(ResourceIds.connectedTab))
                }
                else -> {}
            }
        }
        return list
    }

    companion object

    /**
     * Orders tabs by ascending index.
     */
    private class IndexComparator : Comparator<MatchListTab> {
        override fun compare(
            o1: MatchListTab,
            o2: MatchListTab
        ): Int {
            return compareValues(o1.index, o2.index)
        }
    }
}
