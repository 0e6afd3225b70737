/*
 * Shows the detail page for one entity, named by parcelable params stored in the fragment
 * arguments, through a DetailPageViewModel built from those params. Once the view exists, it
 * collects the view model's flows: entity results (a failure shows a dialog, then closes the
 * page), toolbar title, sticky header config, menu option state and one-off view effects. Menu
 * clicks, resume and EventBus planning changes are sent back to the view model as
 * DetailPageEvents. Calendar and contact screens are started for a result, and on return the
 * related state is reloaded, either after a short main-thread delay or from the returned contact
 * URI. Params must be set with setParams before onCreate, or the fragment logs an error and closes
 * itself.
 */
package detailpage

import app.ui.sections.FendeNexFragment
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.res.OnboardingConfig
import de.elmenex.di.R
import banner.BannerHelper
import coil.load
import app.binding.FragmentDetailPageBinding
import app.model2.isFailure
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig.BackgroundSize
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig.LogoMode
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ContactUtils
import events.ScheduledStatusChangedEvent
import app.extensions.getParcelableCompat
import app.extensions.getToolbarElevation
import app.extensions.hide
import app.extensions.setTextOrHide
import app.extensions.setToolbarElevation
import app.extensions.show
import kotlinx.coroutines.launch
import app.models.CalendarEventInfo
import app.models.ContactInfo
import app.models.ShareInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permission.view.PermissionCoordinatorFragment
import app.permission.PermissionTracker
import request.RequestCode
import app.share.ShareManager
import sponsor.banner.SponsorBannerManager
import app.detailpage.DetailEvent
import app.detailpage.DetailPageEvent
import app.detailpage.DetailPageOptions
import app.detailpage.OptionItem
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

/**
 * Registers itself as a MenuProvider on the host activity in onCreateView and removes itself in
 * onDestroyView, so menu callbacks only arrive while a view exists.
 */
open class DetailPageFragment : DetailPageBaseFragment(), MenuProvider {

    companion object {

        /**
         * Returns a fragment with no arguments, so setParams must be called before it is created
         * or onCreate closes it.
         */
        @JvmStatic
        fun newInstance(): DetailPageFragment = DetailPageFragment()

    }

    /**
     * Non-null only between onCreateView and onDestroyView; bindingInstance throws outside that
     * window.
     */
    private var binding: FragmentDetailPageBinding? = null

    /**
     * Passed, with the entity class and id from params, to DetailPageViewModel.create when
     * viewModelLazy is first read.
     */
    @Inject
    lateinit var viewModelFactory: DetailPageViewModel.AssistedFactory<Any>

    @Inject
    lateinit var shareManager: ShareManager

    @Inject
    lateinit var bannerHandler: SponsorBannerManager

    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory

    /**
     * Created in onCreate with permissionCallback and added as a lifecycle observer only when
     * permission dialogs are shown.
     */
    private lateinit var permissionHelper: PermissionTracker

    @Inject
    lateinit var onboardingConfig: OnboardingConfig

    /**
     * Reads the "pageParams" argument once; it is null when setParams was never called.
     */
    private val paramsLazy by lazy {
        arguments?.getParcelableCompat("pageParams", DetailPageItem.Params::class.java)
    }
    /**
     * Throws if the arguments hold no params; onCreate checks paramsInstance first and returns
     * before anything reads this.
     */
    private val paramsHolder by lazy {
        paramsInstance!!
    }
    /**
     * Toolbar elevation to restore in onDestroyView.
     */
    private var savedToolbarElevation: Float = 0f
    private var bannerHelper: BannerHelper? = null
    /**
     * Updated on every sticky header emission; showKeyboardAfter reads it to decide whether to
     * move the app bar.
     */
    private var hasStickyHeader = false

    /**
     * The factory lambda reads params, so the first access to viewModel must come after the params
     * check in onCreate.
     */
    private val viewModelLazy = viewModels<DetailPageViewModel<Any>> {
        DetailPageViewModel.create(
            viewModelFactory,
            params.entityClass,
            params.entityId
        )
    }

    private fun hasPermission(type: PermissionType) : Boolean {
        return permissionHelper.isPermissionGranted(contextProvider.context, type)
    }

    /**
     * Called through permissionHelper. The observer is removed once calendar or contact access is
     * granted, and the interrupted action is then repeated. Calendar wins: if both are granted,
     * only OnCalendarEventOptionClicked is sent. If only contacts is granted,
     * OnContactOptionClicked is sent.
     */
    private val permissionCallback = fun() {
        if (hasPermission(PermissionType.CALENDAR) || hasPermission(PermissionType.CONTACT)) lifecycle.removeObserver(permissionHelper)
        if (hasPermission(PermissionType.CALENDAR)) {
            viewModelInstance.handleEvent(DetailPageEvent.OnCalendarEventOptionClicked)
        } else if (hasPermission(PermissionType.CONTACT)) {
            viewModelInstance.handleEvent(DetailPageEvent.OnContactOptionClicked)
        }
    }

    /**
     * Replaced on each optionsFlow emission and read by onPrepareMenu; until the first emission
     * the menu uses the defaults of an empty DetailPageOptions.
     */
    private var optionsState = DetailPageOptions()

    private val paramsInstance get() = paramsLazy
    protected val params get() = paramsHolder
    private val bindingInstance get() = binding!!
    private val viewModelInstance get() = viewModel
    override val viewModel: DetailPageViewModel<Any> get() = viewModelLazy.value
    /**
     * An empty string, rather than null, is returned while the view model reports a sticky header,
     * so that header, not the toolbar, carries the title.
     */
    override fun getToolbarTitle(): CharSequence? =
        if (viewModelInstance.hasStickyHeader) "" else null

    /**
     * Replaces the whole arguments bundle, dropping any other arguments set before.
     */
    fun setParams(params: DetailPageItem.Params) {
        arguments = bundleOf(
            "pageParams" to params
        )
    }

    /**
     * Contact results are read from the returned intent. Calendar results carry no data, so the
     * calendar state is queried again one second later. super runs after either branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.ADD_CONTACT_REQUEST_CODE.requestCode) {
            handleContactResult(resultCode, data)
        } else if (requestCode == RequestCode.CALENDAR_REQUEST_CODE.requestCode) {
            Handler(Looper.getMainLooper()).postDelayed({ reloadCalendarState() }, 1000L)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Without params there is no entity to load, so the fragment closes itself and returns
        // before permissionHelper is created.
        if (paramsInstance == null) {
            Log.e("DetailPageFragment", "DetailPage.Params must be set")
            commitSuicide()
            return
        }

        permissionHelper = permissionHelperFactory.create(permissionCallback)

    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps repeated calls from adding menu_detail items twice.
        menu.clear()
        menuInflater.inflate(R.menu.menu_detail, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Registration on each view creation is matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)

        binding = FragmentDetailPageBinding.inflate(inflater, container, false)

        activity.addMenuProvider(this)

        activity.bindTouchListener(viewLifecycleOwner, R.id.page_details)

        // A banner setup failure is logged and closes the page, but the inflated root is still
        // returned, so onCreateView keeps its non-null contract.
        try {
            initBannerHelpers()
        } catch (e: Exception) {
            Log.e("DetailPageFragment", "init banner helpers failed", e)
            commitSuicide()
        }

        return bindingInstance.root
    }

    /**
     * Undoes onCreateView and applyStickyHeader: clears the binding, destroys the banner helper,
     * unregisters from EventBus, restores the saved toolbar elevation and removes the menu
     * provider.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null

        bannerHelper?.destroy()

        EventBus.getDefault().unregister(this)

        activity.toolbar.setToolbarElevation(savedToolbarElevation)
        activity.removeMenuProvider(this)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Overflow and toolbar variants of favorite and ticket send the same event. Unknown ids
        // return false so other providers can handle them.
        return when (item.itemId) {
            R.id.menu_share -> {
                viewModelInstance.handleEvent(DetailPageEvent.OnShareOptionClicked)
                true
            }
            R.id.menu_fav, R.id.menu_fav_on_toolbar -> {
                viewModelInstance.handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                true
            }
            R.id.menu_note -> {
                viewModelInstance.handleEvent(DetailPageEvent.OnNotesOptionClicked)
                true
            }
            R.id.menu_calendar -> {
                viewModelInstance.handleEvent(DetailPageEvent.OnCalendarEventOptionClicked)
                true
            }
            R.id.menu_contact -> {
                viewModelInstance.handleEvent(DetailPageEvent.OnContactOptionClicked)
                true
            }
            R.id.menu_activity_ticket, R.id.menu_activity_ticket_on_toolbar -> {
                viewModelInstance.handleEvent(DetailPageEvent.OnPlanningOptionClicked)
                true
            }
            else -> false
        }
    }

    /**
     * MENU shows only the overflow item, ACTION only the toolbar icon and ACTION_AND_MENU both.
     * Only a selected option changes title or icon; an unselected one keeps the current title and
     * icon.
     */
    private fun updateFavoriteMenu(menu: Menu, option: OptionItem.Favorite) {
        val menuFav = menu.findItem(R.id.menu_fav)
        val menuFavOnToolbar = menu.findItem(R.id.menu_fav_on_toolbar)
        menuFav?.isVisible = option.style in listOf(
            OptionItem.OptionStyle.MENU,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
        menuFavOnToolbar?.isVisible = option.style in listOf(
            OptionItem.OptionStyle.ACTION,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
        if (option.selected) {
            menuFav?.setTitle(R.string.Remove_from_favorites)
            menuFavOnToolbar?.setIcon(R.drawable.logic_ic_fav_style_filled_24dp)
        }
    }

    /**
     * Notes exists only as an overflow entry, so the ACTION style alone leaves it hidden.
     */
    private fun updateBookmarkMenu(menu: Menu, option: OptionItem.Notes) {
        menu.findItem(R.id.menu_note)?.let {
            it.isVisible = option.style in listOf(
                OptionItem.OptionStyle.MENU,
                OptionItem.OptionStyle.ACTION_AND_MENU
            )
            if (option.selected) {
                it.setTitle(R.string.Edit_note)
            }
        }
    }

    /**
     * findItem is used without a null check, so menu_detail must contain menu_calendar whenever a
     * calendar option is present.
     */
    private fun updateCalendarMenu(menu: Menu, option: OptionItem.Calendar) {
        val menuCalendarEvent = menu.findItem(R.id.menu_calendar)
        menuCalendarEvent.isVisible = option.style in listOf(
            OptionItem.OptionStyle.MENU,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
        if (option.selected) {
            menuCalendarEvent.setTitle(R.string.Remove_from_calendar)
        }
    }

    /**
     * As with the calendar item, menu_contact must exist in the inflated menu.
     */
    private fun updateContactMenu(menu: Menu, option: OptionItem.Contact) {
        val menuContacts = menu.findItem(R.id.menu_contact)
        menuContacts.isVisible = option.style in listOf(
            OptionItem.OptionStyle.MENU,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
        if (option.selected) {
            menuContacts.setTitle(R.string.Remove_from_contacts)
        }
    }

    /**
     * Both ticket items are used without null checks. Selection only changes the toolbar icon, not
     * the overflow title.
     */
    private fun updateTicketMenu(menu: Menu, option: OptionItem.Planning) {
        val menuTicket = menu.findItem(R.id.menu_activity_ticket)
        val menuTicketOnToolbar = menu.findItem(R.id.menu_activity_ticket_on_toolbar)
        menuTicket.isVisible = option.style in listOf(
            OptionItem.OptionStyle.MENU,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
        menuTicketOnToolbar.isVisible = option.style in listOf(
            OptionItem.OptionStyle.ACTION,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
        if (option.selected) {
            menuTicketOnToolbar.setIcon(R.drawable.ic_ticket_filled_logic)
        }
    }

    /**
     * Share has no toolbar variant; an ACTION-only style leaves it hidden.
     */
    private fun updateShareMenu(menu: Menu, option: OptionItem.Share) {
        val menuShare = menu.findItem(R.id.menu_share)
        menuShare?.isVisible = option.style in listOf(
            OptionItem.OptionStyle.MENU,
            OptionItem.OptionStyle.ACTION_AND_MENU
        )
    }

    /**
     * Every item starts hidden, and each non-null option turns its own items back on, so options
     * missing from optionsState stay hidden. With only a share option of style ACTION, the whole
     * menu stays hidden.
     */
    override fun onPrepareMenu(menu: Menu) {
        val count = menu.size()
        // initially hide all
        for (i in 0 until count) {
            val item = menu.getItem(i)
            item.isVisible = false
        }
        optionsState.favorite?.let {
            updateFavoriteMenu(menu, it)
        }
        optionsState.calendar?.let {
            updateCalendarMenu(menu, it)
        }
        optionsState.contact?.let {
            updateContactMenu(menu, it)
        }
        optionsState.share?.let {
            updateShareMenu(menu, it)
        }
        optionsState.planning?.let {
            updateTicketMenu(menu, it)
        }
        optionsState.notes?.let {
            updateBookmarkMenu(menu, it)
        }
    }

    override fun onResume() {
        super.onResume()

        // The sticky header is requested again on each resume, and its flow is collected only
        // while RESUMED.
        viewModelInstance.handleEvent(DetailPageEvent.OnRequestStickyHeaderUpdate)
    }

    /**
     * The event's content is ignored; any scheduled-status change just asks the view model to
     * recompute the planning option.
     */
    @Subscribe
    fun onScheduledStatusChangedEvent(event: ScheduledStatusChangedEvent?) {
        viewModelInstance.handleEvent(DetailPageEvent.OnPlanningOptionChanged)
    }

    override fun onStart() {
        super.onStart()

        bannerHelper?.start()
    }

    override fun onStop() {
        super.onStop()
        bannerHelper?.stop()
        // The banner helper is both stopped and paused on every stop; onStart only calls start
        // again.
        bannerHelper?.pause()
    }

    /**
     * The observers start before super.onViewCreated. Each runs in the fragment's lifecycleScope
     * but is bound to the view lifecycle, so its collection ends when the view is destroyed and
     * starts again on the next onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeViewEffect()
        observeEntityResult()
        observePageTitleState()
        observeStickyHeaderState()
        observeOptionsState()

        super.onViewCreated(view, savedInstanceState)

        viewModelInstance.handleEvent(DetailPageEvent.OnRequestTrackPageView)
    }

    /**
     * The splash place name joins the banner place kind and entity id: kind "X" and id 7 give
     * "X_details_7_SponsorSplashscreen".
     */
    private fun initBannerHelpers() {

        val type = params.bannerPlaceKind
        val id = params.entityId

        bannerHelper = BannerHelper.builder()
            .activity(activity)
            .bannerManager(bannerHandler)
            .build()

        val place = bannerHandler.createSplashBannerPlace("${type}_details_${id}_SponsorSplashscreen")
        bannerHelper?.setPlace(place)

    }

    private fun applyStickyHeader(binding: FragmentDetailPageBinding, config: DetailPageStickyHeaderConfig) {
        // A nonzero toolbar elevation is saved so onDestroyView can restore it. If no sticky
        // header was ever applied, the saved value stays 0f.
        activity.toolbar?.let { toolbar ->
            val currentElevation = toolbar.getToolbarElevation()
            if (currentElevation != 0f) savedToolbarElevation = currentElevation
            toolbar.setToolbarElevation(0f)
        }

        when (config.logoMode) {
            // DEFAULT and ROUND both show the logo container and hide the spacer used when there
            // is no logo.
            LogoMode.DEFAULT -> {
                binding.containerHeaderLogo.show()
                binding.spaceIconGone.hide()
            }
            LogoMode.ROUND -> {
                binding.containerHeaderLogo.show()
                binding.spaceIconGone.hide()
                val card = binding.cardHeaderLogo
                // The corner radius is half the card's layout width, which turns a square card
                // with an exact size into a circle.
                card.radius = card.layoutParams.width / 2f
                binding.cardHeaderLogo.strokeWidth = AppUtils.dpToPx(5f)
            }
            LogoMode.NONE -> {
                // Without a logo, the background loses its bottom margin and the spacer takes the
                // logo's place.
                binding.containerHeaderLogo.hide()
                (binding.imgHeaderBackground.layoutParams as FrameLayout.LayoutParams).bottomMargin = 0
                binding.spaceIconGone.show()
            }
            else -> {}
        }

        binding.imgHeaderLogo.scaleType = config.logoScaleType
        // A null logo URL falls back to the config's default drawable; otherwise the image loads
        // asynchronously through Coil.
        if (config.logoUrl == null) {
            binding.imgHeaderLogo.setImageResource(config.defaultLogoResId)
        } else {
            binding.imgHeaderLogo.load(config.logoUrl)
        }

        val backgroundSize: BackgroundSize
        // Without a background URL, the default drawable is always shown at SMALL, whatever
        // backgroundSize the config asks for.
        if (config.backgroundUrl == null) {
            backgroundSize = BackgroundSize.SMALL
            binding.imgHeaderBackground.setImageResource(config.defaultBackgroundResId)
        } else {
            backgroundSize = config.backgroundSize
            binding.imgHeaderBackground.load(config.backgroundUrl)
        }

        val actionBarHeight = AppUtils.getActionBarHeight(context)
        val screenHeight = AppUtils.getScreenHeight()
        val screenWidth = AppUtils.getScreenWidth()
        val availableHeight = (screenHeight - actionBarHeight) / 2
        // Heights follow the screen width. At 1080 px wide, SMALL is 540, MEDIUM is 1080 / 1.618 =
        // 667 after truncation, and LARGE is 1036.
        val backgroundHeight = when (backgroundSize) {
            BackgroundSize.SMALL -> screenWidth / 2
            BackgroundSize.MEDIUM -> (screenWidth / 1.618).toInt()
            BackgroundSize.LARGE -> (screenWidth * 0.96).toInt()
        }
        binding.imgHeaderBackground.updateLayoutParams<FrameLayout.LayoutParams> {
            height = backgroundHeight
        }

        // collapse line breaks with surrounding whitespace into single spaces
        binding.textSupertitle.setTextOrHide(config.supertitle)
        // The supertitle is shown as given; only title and subtitle are collapsed, so "Hall 3 \n
        // Booth 12" becomes "Hall 3 Booth 12". A null text hides its view.
        binding.textTitle.setTextOrHide(config.title?.replace(Regex("\\s*\n\\s*"), " "))
        binding.textSubtitle.setTextOrHide(config.subtitle?.replace(Regex("\\s*\n\\s*"), " "))

        // The compact header gets the same config, so both header forms show the same content.
        binding.compactHeader.bind(config)
    }

    private fun observeEntityResult() = lifecycleScope.launch {
        // Collected from CREATED, not RESUMED, so a load failure is still reported while the page
        // is paused. Dismissing the dialog in any way, including OK, closes the page.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModelInstance.entityFlow.collect { result ->
                if (result.isFailure) {
                    val context = context ?: return@collect
                    AlertDialog.Builder(context)
                        .setTitle(R.string.Sorry)
                        .setMessage(R.string.failed_detailpage)
                        .setPositiveButton(R.string.OK_upper) { _, _ ->
                        }
                        .setOnDismissListener {
                            commitSuicide()
                        }
                        .show()
                }
            }
        }
    }

    private fun observeOptionsState() = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModelInstance.optionsFlow.collect { options ->
                optionsState = options
                // Invalidating the menu makes the framework call onPrepareMenu, which applies the
                // new optionsState.
                activity.invalidateOptionsMenu()
            }
        }
    }

    private fun observePageTitleState() = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModelInstance.titleFlow.collect { title ->
                updateToolbarTitle(title)
            }
        }
    }

    /**
     * A null config hides both the app bar and the compact header. The header views keep their
     * last content, since applyStickyHeader runs only for non-null configs.
     */
    private fun observeStickyHeaderState() = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModelInstance.stickyHeaderFlow.collect { stickyHeaderConfig ->

                hasStickyHeader = stickyHeaderConfig != null

                val binding = bindingInstance
                binding.appbar.isVisible = hasStickyHeader
                binding.compactHeader.isGone = !hasStickyHeader

                if (stickyHeaderConfig != null) {
                    applyStickyHeader(binding, stickyHeaderConfig)
                }
            }
        }
    }

    private fun reloadContactState() {
        // A null lookup key tells the view model that the result brought no contact.
        viewModelInstance.handleEvent(DetailPageEvent.OnContactDataChanged(params.entityId, null))
    }

    private fun reloadCalendarState() {
        viewModelInstance.handleEvent(DetailPageEvent.OnCalendarEventStatusChanged(params.entityId))
    }

    /**
     * The lookup key is used as the calendar event row id. Starting for a result makes the return
     * trigger the delayed reload in onActivityResult.
     */
    private fun openCalendarEvent(effect: DetailEvent.OpenCalendarEvent) {
        if (effect.exists) {
            val openEventIntent = Intent(Intent.ACTION_VIEW).apply {
                val eventURI = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, effect.lookupKey)
                data = eventURI
            }

            startActivityForResult(openEventIntent, RequestCode.CALENDAR_REQUEST_CODE.requestCode)
        } else {
            AppUtils.showToastResId(R.string.no_corresponding_calendar_entry)
        }
    }

    /**
     * The focus and keyboard work is posted to the main looper inside the block given to
     * showKeyboardAfter. A missing view is logged and skipped, and a missing input or input
     * manager means no keyboard is shown.
     */
    private fun showSnackbarKeyboard(delayMills: Int) {
        showKeyboardAfter(delayMills) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val theView = view
                if (theView == null) {
                    Log.e("DetailPageFragment", "cannot find detail page fragment view")
                    return@post
                }

                val input: EditText? = theView.findViewById(R.id.snackbar_edittext)
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

                input?.requestFocus()
                imm?.showSoftInput(input, 0)
            }
        }
    }

    /**
     * With a sticky header, a zero delay expands the app bar and any other delay collapses it,
     * animated in both cases, alongside the base behaviour.
     */
    override fun showKeyboardAfter(delayMills: Int, block: (() -> Unit)?) {
        super.showKeyboardAfter(delayMills, block)
        if (hasStickyHeader) {
            bindingInstance.appbar.setExpanded(delayMills == 0, true)
        }
    }

    private fun openContactEvent(effect: DetailEvent.OpenContact) {
        if (effect.exists) {
            val intent = Intent(Intent.ACTION_VIEW)

            // The lookup key is URI-encoded before being appended as a path segment to the
            // contacts content URI.
            val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Uri.encode(effect.lookupKey))
            intent.setData(uri)
            startActivityForResult(intent, RequestCode.ADD_CONTACT_REQUEST_CODE.requestCode)
        } else {
            AppUtils.showToastResId(R.string.no_corresponding_contact_entry)
        }
    }

    private fun shareContent(info: ShareInfo) {
        shareManager.share(
            info.subject,
            info.text,
            info.trackingPageType,
            info.trackingContentType,
            info.trackingItemName,
            info.trackingItemId,
            info.trackingExhibitors
        )

    }

    /**
     * Nothing happens without a current activity. Otherwise the permission tracker observes this
     * lifecycle until permissionCallback sees a grant.
     */
    private fun showPermissionDialogs(permissions: List<PermissionCoordinatorItem>) {
        contextProvider.activity?.let { currActivity ->
            lifecycle.addObserver(permissionHelper)
            PermissionCoordinatorFragment.show(currActivity.supportFragmentManager, permissions)
        }
    }

    private fun dispatchViewEffect(effect: DetailEvent) {
        when (effect) {
            is DetailEvent.OpenCalendarEvent -> openCalendarEvent(effect)
            is DetailEvent.CreateCalendarEvent -> addCalendarEvent(effect.calendarInfo)
            is DetailEvent.OpenContact -> openContactEvent(effect)
            is DetailEvent.CreateContact -> addContact(effect.contactInfo)
            is DetailEvent.FocusNotesInput -> showSnackbarKeyboard(effect.notesSectionIndex)
            is DetailEvent.ShowPermissionsDialog -> showPermissionDialogs(effect.permissions)
            is DetailEvent.ShareContent -> shareContent(effect.shareInfo)
        }
    }

    private fun observeViewEffect() = lifecycleScope.launch {
        // View effects are handled only while the view is resumed.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModelInstance.eventsFlow.collect { effect ->
                dispatchViewEffect(effect)
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun handleContactResult(resultCode: Int, data: Intent?) {
        // Without result data, contact state is reloaded after 500 ms with a null lookup key.
        if (data == null) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ reloadContactState() }, 500L)
            return
        }

        val uri: Uri? = data.data
        val context: Context? = activity

        if (context != null && uri != null) {
            // Only the _ID column of the returned URI is queried. The first row's value becomes
            // the lookup key, an empty cursor changes nothing, and use closes the cursor.
            val cursor = context.contentResolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone._ID), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) { // Moving cursor to first result
                    // Read contact data
                    val lookupKey = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                    Log.i("DetailPageFragment", lookupKey)
                    viewModelInstance.handleEvent(DetailPageEvent.OnContactDataChanged(params.entityId, lookupKey))
                }
            }
        }
    }

    private fun addContact(info: ContactInfo) {
        // This fragment is passed as the starter, so the contact result comes back to
        // onActivityResult under the contact request code.
        ContactUtils.insertContact(this, info, RequestCode.ADD_CONTACT_REQUEST_CODE.requestCode)
    }

    private fun addCalendarEvent(info: CalendarEventInfo) {
        val now = Date().time

        val insertCalendarEvent = Intent(Intent.ACTION_INSERT)

        insertCalendarEvent.data = CalendarContract.Events.CONTENT_URI
        insertCalendarEvent.putExtra(CalendarContract.Events.TITLE, info.title)
        insertCalendarEvent.putExtra(CalendarContract.Events.DESCRIPTION, info.description)
        insertCalendarEvent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        insertCalendarEvent.putExtra(CalendarContract.Events.ALL_DAY, info.allDay)
        // A missing begin or end defaults to the current time, so with both missing the editor
        // opens a zero-length event at now, in the device's default time zone.
        insertCalendarEvent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, info.begin ?: now)
        insertCalendarEvent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, info.end ?: now)
        insertCalendarEvent.putExtra(CalendarContract.Events.EVENT_LOCATION, info.location)

        startActivityForResult(insertCalendarEvent, RequestCode.CALENDAR_REQUEST_CODE.requestCode)
    }
}
