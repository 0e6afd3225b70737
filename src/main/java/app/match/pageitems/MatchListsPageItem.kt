/*
 * Represents a login-required page that shows a tabbed match-list fragment and reacts to EventBus
 * events. It registers on the default bus at construction and unregisters in onPageDestroy. Event
 * handlers touch the fragment only while the page is active.
 */
package app.match.pageitems

import android.util.Log
import androidx.fragment.app.Fragment
import actions.PageItem
import actions.PageItemBubbler
import de.elmenex.messeapp.core.fragments.FragmentNavigator
import de.elmenex.messeapp.core.fragments.match.MatchTabsFragment
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import events.InvalidAppDeviceEvent
import events.MatchPersonViewedEvent
import events.MatchPersonsUpdatedEvent
import app.model.values.TextValue
import app.res.AppGlobals
import match.backend.BackendHelper
import match.backend.MatchApiClient
import match.backend.UserProfileStore
import selnorio.MatchListsFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import javax.inject.Inject

class MatchListsPageItem @Inject constructor(
    private val fragmentManager: FragmentNavigator,
    private val pageItemBubbler: PageItemBubbler,
    private val userProfileHelper: UserProfileStore,
) : PageItem() {
    /**
     * Makes repeated invalid-device events open the activation page only once. It is reset on each
     * onPageActivate.
     */
    private var accountActivationShown = false

    private val trackingScreen = AnalyticsTracker.ScreenName.MATCHMAKING.toString()
    private val trackingAction = AnalyticsTracker.ScreenType.TABS.toString()
    private val trackingSection = AnalyticsTracker.ContentType.NETWORKING.toString()
    private val trackingParams = TrackingParams()
    private val trackable = true

    var selectedTab: MatchListTab? = null

    init {
        requiresLogin = true
        EventBus.getDefault().register(this)
    }

    /**
     * Looks up the fragment by fragmentTag on every access. It throws if the fragment is missing
     * or of another type, which is why the callers check active first.
     */
    private val matchListsFragment: MatchListsFragment
        get() {
            val f = fragmentManager.supportFragmentManager?.findFragmentByTag(fragmentTag)
            return f as? MatchListsFragment
                ?: throw IllegalStateException("Fragment for MatchListsPageItem is no instance of MatchListsFragment")
        }

    private fun loadSelectedTab(): MatchListTab? {
        var tab: MatchListTab? = null
        AppUtils.getPreferences().getString("lastSelectedNetworkingTab", null)?.let {
            // Maps a stored name to a tab. Unknown names and a missing preference both yield null.
            tab = when (it) {
                "CONNECTED" -> MatchListTab.CONNECTED
                "REQUESTED" -> MatchListTab.REQUESTED
                "CHAT" -> MatchListTab.CHAT
                "RELEVANT" -> MatchListTab.RELEVANT
                else -> null
            }
        }
        return tab
    }

    /**
     * An explicit selectedTab takes priority; otherwise the last saved tab is used. For example, a
     * stored "CHAT" gives MatchListTab.CHAT.
     */
    override fun createFragment(): Fragment = (selectedTab ?: loadSelectedTab()).let {
        MatchTabsFragment.newBuilder().setInitialTab(it).build()
    }

    override fun getTrackingPageId(): String = trackingSection

    override fun getTrackingSection(): String = trackingScreen

    override fun getTrackingTab(): String = trackingAction

    override fun getTrackingInfo(): TrackingParams = trackingParams

    override fun isVisible(): Boolean = trackable

    @Throws(InterruptedException::class)
    override fun calculateBubbleCount(): Int {
        // The count is the sum of the pair's two values converted to Int, so (3, 4) gives 7. If no
        // pair is stored, the count is 0.
        val sessionTimestamps = BackendHelper.storedSessionTimestamps ?: return 0
        return (sessionTimestamps.first + sessionTimestamps.second).toInt()
    }

    override val isVisibleForBubbles get() = userProfileHelper.isMatchEnabled()

    @Subscribe
    fun onInvalidAppDeviceEvent(event: InvalidAppDeviceEvent) {
        // Only an active page reacts, and only once until the next activation. The activation page
        // comes from the global builder cache.
        if (active && !accountActivationShown) {
            accountActivationShown = true
            Log.d(TAG, "Login needed, opening account activation page")
            val rootPage = AppGlobals.getCache().pageItemBuilders().accountActivation().getValue()
            rootPage.open()
        }
    }

    @Subscribe
    fun onMatchPersonViewedEvent(event: MatchPersonViewedEvent) {
        // The bubble drops by one for every viewed event, whatever the connection status and
        // whether or not the page is active.
        pageItemBubbler.bubble(this, bubbleCount - 1)

        // find the matching tab so that we can update the profile view state
        val listType = when (event.connectionStatus) {
            MatchConnectionStatus.OPENREQUEST -> MatchApiClient.MatchItemType.REQUESTED
            MatchConnectionStatus.CONNECTED -> MatchApiClient.MatchItemType.CONNECTED
            else -> null
        }
        // Statuses other than OPENREQUEST and CONNECTED map to no list and are ignored.
        if (active) listType?.let {
            matchListsFragment.getTabFragment(it)?.markProfileViewed(event.personId)
        }
    }

    @Subscribe
    fun onMatchUpdatePersonsResult(event: MatchPersonsUpdatedEvent) {
        // Failed updates and inactive pages are ignored. Otherwise each tab's page tag is posted
        // as a TextValue.
        if (event.success && active) {
            matchListsFragment.pageTags.forEach {
                EventBus.getDefault().post(TextValue(it))
            }
        }
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // This pairs with the registration in init; without it, the bus keeps holding this item
        // and delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onPageActivate() {
        super.onPageActivate()
        accountActivationShown = false
    }

    companion object {
        private const val TAG = "MatchListsPageItem"
    }
}
