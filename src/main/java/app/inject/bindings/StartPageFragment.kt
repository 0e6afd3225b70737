/*
 * Runs a start page screen: it adds its own view to the host activity's toolbar, supplies an
 * options menu, and passes location permission decisions on to a foreground service starter.
 * onCreateView sets up the toolbar, saves its elevation and sets it to zero, starts the flow
 * collectors, creates the permission tracker and sends Granted. onDestroyView puts the saved
 * elevation back. onViewCreated registers the menu and an attach listener. This lets any
 * PermissionCoordinatorFragment that attaches report to onDecision. pendingLoginRequest is shared
 * between the fragment result listener and onResume, and categoryIds is written in onCreateMenu
 * and read when onPrepareMenu picks the filter icon.
 */
package app.inject.bindings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.ToolbarBinding
import app.extensions.getToolbarElevation
import app.extensions.hide
import app.extensions.setImageResourceOrHide
import app.extensions.setToolbarElevation
import app.extensions.show
import app.geofence3.ForegroundServiceStarter
import app.interests2.IsDebugModeEnabled
import app.permission.PermissionTracker
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsSecondary
import app.ui.sections.FendeNexItem
import adapters.BackgroundAdGate
import de.elmenex.messeapp.core.feature.startpage.presentation.StartPageBaseFragment
import de.elmenex.messeapp.core.feature.startpage.presentation.StartPageViewModel
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileController
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import javax.inject.Inject
import kotlinx.coroutines.launch
import match.backend.UserProfileStore
import util.CategoryUtils
import news.NewsListPage
import page.PageItem
import permission.view.PermissionCoordinatorFragment
import realmutil.RealmQueryHelper
import app.news.NewsItem
import state.SealedAction
import state.SealedState

/**
 * Serves as the fragment, the menu provider for the host activity, and the decision listener for
 * PermissionCoordinatorFragment instances that the attach listener connects to it.
 */
open class StartPageFragment : StartPageBaseFragment(), MenuProvider, PermissionCoordinatorFragment.DecisionListener {

    @Inject
    lateinit var startGeoFenceServiceOnCondition: ForegroundServiceStarter

    @Inject
    lateinit var sectionShuffleChecker: BackgroundAdGate

    /**
     * Stays null until onCreateView saves the toolbar's elevation, so onDestroyView restores the
     * elevation only if it was saved.
     */
    private var savedToolbarElevation: Float? = null
    /**
     * Holds the categories of the notifications-topic page when that page is a NewsListPage. When
     * it is null, updateFilterMenuIcon checks all news items.
     */
    private var categoryIds: Array<String?>? = null
    /**
     * Has three states: true is handled straight away in the result listener, false waits until
     * the next onResume, and null means nothing is pending.
     */
    private var pendingLoginRequest: Boolean? = null

    @Inject
    lateinit var appSettings: OnboardingConfig

    @Inject
    lateinit var startPageSectionsViewModelFactory: StartPageSectionsViewModel.AssistedFactory

    @JvmField
    @Inject
    var trackingHelper: UserProfileStore? = null

    @JvmField
    @Inject
    var profileNavigator: EditUserProfileController? = null

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory

    private lateinit var permissionHelper: PermissionTracker

    @Inject
    lateinit var isDebugModeEnabled: IsDebugModeEnabled

    private val layoutResId: Int = ResourceIdsPrimary.startPageLayout

    /**
     * This is created on first access. It fails if the page item is not a FendeNexItem.
     * Without a "pageId" argument, "startPage" is used.
     */
    private val sectionsViewModel: StartPageSectionsViewModel by viewModels(factoryProducer = {
        val fendeNexItem = (getPageItem<actions.PageItem>() as FendeNexItem?) ?: error("no FendeNexItem found")
        val pageId = arguments?.getString("pageId") ?: "startPage"
        StartPageSectionsViewModel.provideFactory(
            startPageSectionsViewModelFactory,
            pageId,
            fendeNexItem.defaultBlocks,
        )
    })

    /**
     * Backs the toolbar effects, the unread badge and the login/permission events, and is scoped
     * to this fragment.
     */
    val startPageViewModel: StartPageViewModel by viewModels()

    // Kept as one instance so that the same listener can be removed again
    private val fragmentAttachListener = FragmentOnAttachListener { _, fragment ->
        if (fragment is PermissionCoordinatorFragment) {
            fragment.setCallback(this)
        }
    }

    override val layoutRes: Int get() = layoutResId

    override val viewModel: StartPageSectionsViewModel get() = sectionsViewModel

    /**
     * Starts the service only when the decision is ACCEPT and the type is LOCATION_INDOOR or
     * LOCATION_GPS. Any other pair does nothing.
     */
    override fun onDecision(
        permissionAction: PermissionCoordinatorFragment.Decision,
        permissionType: PermissionType,
    ) {
        if (listOf(PermissionType.LOCATION_INDOOR, PermissionType.LOCATION_GPS).contains(permissionType) && permissionAction == PermissionCoordinatorFragment.Decision.ACCEPT) {
            startGeoFenceServiceOnCondition.startForegroundIfAllowed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A true "loginPageRequest" sends Denied at once and clears the flag. A false one is kept
        // and onResume sends the same event later.
        setFragmentResultListener("resultListenerForStartPageFragment") { _, result ->
            pendingLoginRequest = result.getBoolean("loginPageRequest")
            if (pendingLoginRequest == true) {
                startPageViewModel.onEvent(SealedState.Denied)
                pendingLoginRequest = null
            }
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(ResourceIdsSecondary.startPageMenu, menu)
        // When the notifications-topic page does not exist, the news filter item is hidden, and
        // updateFilterMenuIcon then returns early.
        if (pageManager.hasPage(appSettings.getNotificationsTopic())) {
            val page = pageManager.getPage(
                appSettings.getNotificationsTopic(),
            )
            categoryIds = (page as? NewsListPage)?.getCategoryIds()
        } else {
            menu.findItem(ResourceIds2.newsFilterItem)?.isVisible = false
        }
        // The debug entry stays visible only while debug mode is active.
        if (!isDebugModeEnabled.isActive()) {
            menu.findItem(ResourceIds2.debugItem).isVisible = false
        }
        val item = menu.findItem(ResourceIds2.notificationsItem)
        val actionView = item?.actionView
        if (actionView == null) {
            Log.w("StartPageFragment", "notificationIconLayout is null")
        }
        // The notification entry uses a custom action view, so clicks on it are handled here and
        // not by onMenuItemSelected.
        actionView?.setOnClickListener { view: View -> this.onNotificationIconClick(view) }
        val badge = actionView?.findViewById<TextView?>(ResourceIds2.notificationBadge)
        // Each unreadCount emission invalidates the menu, so this runs again and the badge is
        // shown only while the count is above zero.
        badge?.visibility = if (startPageViewModel.unreadCount.value > 0) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        val delegateView = super.onCreateView(inflater, group, bundle)
        val toolbar = this.activity.toolbar
        // Inflates the toolbar layout straight into the activity's toolbar, alongside whatever
        // views the toolbar already holds.
        val binding = ToolbarBinding.inflate(inflater, toolbar, true)
        // Passes the page item's position, or null when there is no page item, to
        // setImageResourceOrHide.
        val drawableRes = (getPageItem<actions.PageItem>() as PageItem?)?.position
        binding.titleLogo.setImageResourceOrHide(drawableRes)
        val titleText = getToolbarTitleText()
        if (titleText.isNullOrEmpty()) {
            binding.title.hide()
        } else {
            binding.title.show()
            binding.title.text = titleText
        }
        observeViewEffects()
        // The elevation is saved before it is set to zero, so onDestroyView can give the toolbar
        // back its previous value.
        savedToolbarElevation = toolbar!!.getToolbarElevation()
        toolbar.setToolbarElevation(0f)
        toolbar.elevation = 0f
        observeUnreadNotificationCount()
        // The tracker is created here, before the Granted event below. isPermissionNeeded reads
        // this lateinit field when a Confirmed effect arrives.
        permissionHelper = permissionHelperFactory.create()
        startPageViewModel.onEvent(SealedState.Granted)
        return delegateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        savedToolbarElevation?.let { elevation ->
            activity.toolbar.setToolbarElevation(elevation)
        }
        activity?.supportFragmentManager?.removeFragmentOnAttachListener(fragmentAttachListener)
    }

    /**
     * Opens the page that matches the selected id. Unknown ids do nothing. Every branch returns
     * false, so the selection is never reported as consumed.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        if (itemId == ResourceIds2.newsFilterItem) {
            pageManager.getPage(appSettings.getNotificationsTopic())?.showPage()
        } else if (itemId == ResourceIds2.notificationsItem) {
            pageManager.notificationsPage().build().showPage()
        } else if (itemId == ResourceIds2.ticketsItem) {
            pageManager.ticketListPage().build().showPage()
        } else if (itemId == ResourceIds2.qrCodeItem) {
            pageManager.qrCodeBuilder().withTitle(AppUtils.getResourceString(ResourceIds.qrCodeScannerTitle))
                .build()
                .showPage()
            // Logs the QR scanner opening as a start-page header button selection, with no extra
            // item value.
            AnalyticsTracker.getInstance().logSelectContent(
                "startPage_headerButton",
                AnalyticsTracker.ScreenName.QR_CODE_SCANNER.toString(),
                AnalyticsTracker.ContentType.QR_SCANNER.toString(),
                null,
            )
        } else if (itemId == ResourceIds2.settingsItem) {
            pageManager.settingsPage().build().showPage()
        } else if (itemId == ResourceIds2.debugItem) {
            pageManager.debugPage().build().showPage()
        }
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        updateFilterMenuIcon(menu)
    }

    override fun onResume() {
        super.onResume()
        // Sends Denied for a false login request saved by the result listener, then clears it so
        // the event is sent only once.
        if (pendingLoginRequest == false) {
            startPageViewModel.onEvent(SealedState.Denied)
            pendingLoginRequest = null
        }
        // Rebuilds the menu on every resume, which refreshes both the filter icon and the unread
        // badge.
        activity.invalidateOptionsMenu()
        // When shouldShowAd is true, everything is refreshed. Otherwise the refresh is partial:
        // retry only if not created, sections only when news is shown, and schedule items every
        // time.
        if (sectionShuffleChecker.shouldShowAd()) {
            viewModel.refreshAll()
        } else {
            if (!isCreated()) {
                viewModel.retry()
            }
            if (appSettings.isShowNews) {
                viewModel.refreshSections()
            }
            viewModel.invalidateScheduleItems()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isNavigateBack", true)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The menu is tied to the view lifecycle at RESUMED, so its items appear only while the
        // view is resumed.
        activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Paired with the removal in onDestroyView, so each view adds the listener once and
        // removes it once.
        activity?.supportFragmentManager?.addFragmentOnAttachListener(fragmentAttachListener)
    }

    private fun getToolbarTitleText(): CharSequence? {
        // An explicit title wins. Otherwise a resource id of 0 or less gives null, and
        // onCreateView then hides the title.
        var title: CharSequence? = getToolbarTitle()
        if (title == null) {
            val resId = getToolbarTitleResId().toInt()
            title = if (resId > 0) AppUtils.getResourceString(resId) else null
        }
        return title
    }

    /**
     * Shows the active filter icon when any news item, limited to categoryIds if they are set, has
     * no enabled binding in the secondary realm. An empty result shows the inactive icon.
     */
    private fun updateFilterMenuIcon(menu: Menu) {
        val item = menu.findItem(ResourceIds2.newsFilterItem)
        if (item == null || !item.isVisible) {
            return
        }
        val realm = activity.realm
        val results = realm.where(NewsItem::class.java)
        val ids = categoryIds
        if (ids != null) {
            // Filters on a field path built from categoryBindings, category and categoryId,
            // against the ids taken from the notifications page.
            val categoryBindingField = CategoryUtils.joinFields("categoryBindings", "category", "categoryId")
            RealmQueryHelper.whereIn(results, categoryBindingField, ids)
        }
        val notificationItems = results.findAll()
        // The filter counts as active when any news item has no enabled category
        val hasHiddenItem = notificationItems!!.any { newsItem ->
            val binding = CategoryUtils.findEntityRecord(activity.secondaryRealm, newsItem, false)
            !(binding != null && binding.isEnabled())
        }
        item.setIcon(
            if (hasHiddenItem) {
                DrawableIds.filterActiveIcon
            } else {
                DrawableIds.filterInactiveIcon
            },
        )
    }

    private fun observeUnreadNotificationCount() {
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            startPageViewModel.unreadCount.collect {
                getActivity()?.invalidateOptionsMenu()
            }
        }
    }

    private fun observeViewEffects() {
        // repeatOnLifecycle cancels the collection when the view falls below RESUMED and starts it
        // again on the next resume.
        lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                startPageViewModel.effects.collect { effect ->
                    when (effect) {
                        is SealedAction.Confirmed -> {
                            // Confirmed shows the permission dialog only when it is needed.
                            // Otherwise it goes straight on to the Denied event. Dismissed opens
                            // the login page, and other effects are ignored.
                            if (isPermissionNeeded()) {
                                PermissionCoordinatorFragment.show(activity.supportFragmentManager, appSettings.permissionItems)
                            } else {
                                startPageViewModel.onEvent(SealedState.Denied)
                            }
                        }

                        is SealedAction.Dismissed -> pageManager.loginPage().build().showPage()

                        else -> {}
                    }
                }
            }
        }
    }

    private fun isPermissionNeeded(): Boolean {
        val isConfigured = AppUtils.getPreferences().getBoolean("startPagePermissionAlreadyConfigured", false)
        // Needed only when the tracker wants the configured permissions shown and
        // "startPagePermissionAlreadyConfigured" is still false, its default when unset.
        return permissionHelper.shouldShowPermissions(activity, appSettings.permissionItems) && !isConfigured
    }

    private fun onNotificationIconClick(view: View) {
        pageManager.notificationsPage().build().showPage()
    }

    companion object {
        /**
         * A null pageId is stored as null, so the sections view model factory falls back to
         * "startPage".
         */
        fun newInstance(pageId: String?, toolbarTitleLogo: Int?): StartPageFragment =
            StartPageFragment().apply {
                arguments = bundleOf("pageId" to pageId, "toolbarTitleLogo" to toolbarTitleLogo)
            }
    }
}
