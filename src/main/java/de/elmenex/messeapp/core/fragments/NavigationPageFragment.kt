/*
 * Shows a navigation page whose buttons are rendered by a Compose view and whose page, item,
 * toolbar and status-bar colors come from the fragment arguments. onCreateView reads the colors,
 * builds grouped navigation items from the page IDs in the arguments and binds sponsor banners to
 * views in the inflated layout. onStart applies the colors, storing the previous window and
 * toolbar state in the saved* fields, and onStop reads those fields to restore that state.
 * onResume rebuilds the buttons on the alternative layout when the stored login state has changed.
 * PageBubbledEvent is received only between onResume and onPause.
 */
package de.elmenex.messeapp.core.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.category.CategoryList
import app.contextstore.ShareContext
import app.extensions.findTextViews
import app.extensions.hasContrast
import app.extensions.isDarkColor
import app.extensions.isLightColor
import app.extensions.setActionBarColor
import app.extensions.tintNavigationIcon
import app.icon.IconProvider
import app.res.ColorIds
import app.res.DrawableIds
import app.res.MenuIds
import app.res.OnboardingConfig
import app.res.StringIds
import app.res.ViewIds
import app.share.ShareManager
import app.ui.AppTheme
import app.pages.FragmentPageItem
import actions.PageItem
import events.PageBubbledEvent
import match.backend.BackendHelper
import navigation.list.ListPageItem
import sponsor.banner.SponsorBannerManager
import ui.navigation.NavigationButtonsContent
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.Either
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import de.elmenex.messeapp.core.view.detailheader.MatchHeaderCompactView
import de.elmenex.messeapp.core.view.detailheader.MatchHeaderFullView
import banner.BannerHelper
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Item clicks arrive through onClick, and the clicked view's String tag is resolved to a page
 * item.
 */
class NavigationPageFragment : ComponentFragment(), View.OnClickListener {
    @Inject lateinit var shareManager: ShareManager
    @Inject lateinit var bannerHandler: SponsorBannerManager
    @Inject lateinit var settings: OnboardingConfig
    @Inject lateinit var svgIconProvider: IconProvider

    private var pageTitle: String? = null
    private var pageId: String? = null
    private var shareContext: ShareContext? = null
    private var bannerController: BannerHelper? = null
    /**
     * Read once when the fragment is constructed and refreshed in onResume, so a change in login
     * state can be detected. While it is true, the alternative layout gets the logged-in entry.
     */
    private var previousFlag: Boolean = BackendHelper.isLoggedInStored()

    private lateinit var rootView: ViewGroup
    private lateinit var navigationList: ComposeView

    // Farben aus den Fragment-Argumenten.
    // Die Farben sind null-able, wenn nicht gesetzt.
    private lateinit var naviPageColor: NaviPageColor
    /**
     * The saved* fields stay null until applyNaviPageColors or tintToolbar stores the state they
     * overwrite, and restoreWindowColors only writes back values that were saved.
     */
    private var savedNavigationIcon: Drawable? = null
    private var savedNavigationIconColor: Int? = null
    private var savedSystemUiVisibility: Int? = null
    private var savedStatusBarColor: Int? = null
    private var savedWindowFlags: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageTitle = arguments?.getString("pi_pageTitle")
        pageId = arguments?.getString("PageItem.pageId")

        AnalyticsTracker.getInstance().logScreenView(
            AnalyticsTracker.ScreenType.BASIC.toString(),
            AnalyticsTracker.ContentType.BASIC.toString(),
            pageId,
            TrackingParams()
        )

        // Auf ShareContext-Objekt im Realm-Speicher bilden
        (arguments?.getString("shareContextId"))?.also {
            // The lookup yields null when no object has that realmId. shareContext then stays
            // null, so no share menu entry is shown.
            shareContext = activity.realm
                .where(ShareContext::class.java)
                .equalTo("realmId", it)
                .findFirst()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment without arguments cannot be shown. A missing layoutId reads as 0 from the
        // Bundle.
        val args = arguments ?: throw IllegalArgumentException()
        val layoutId = args.getInt("layoutId")

        // This must run before onStart and getToolbarTitle, because both read the lateinit
        // naviPageColor.
        readColorArguments(args)

        // The view is inflated without attaching it, because the container attaches the returned
        // view itself.
        rootView = inflater.inflate(layoutId, container, false) as ViewGroup

        navigationList = rootView.findViewById(ViewIds.navigationList) as ComposeView

        // When there is no ListPageItem, no navigation content or headers are set up, but sponsor
        // banners are still bound.
        getPageItem<ListPageItem>()?.also { pageItem ->
            setupContent(args, pageItem)

            // Set up version view with collapsible-navi
            if (pageItem.isCollapsible) {
                baseActivity.showVersionText(rootView)
            }

            if (pageItem.isAltLayout) {
                // The alternative layout must contain both header views. Assigning a missing view
                // to these non-null declarations throws NullPointerException.
                val fullHeaderView: MatchHeaderFullView = rootView.findViewById(ViewIds.matchHeaderFull)
                fullHeaderView.bindLifecycle(viewLifecycleOwner)
                val toolbar = activity.toolbar
                fullHeaderView.setupWithToolbar(toolbar)

                val compactHeaderView: MatchHeaderCompactView = rootView.findViewById(ViewIds.matchHeaderCompact)
                compactHeaderView.bindLifecycle(viewLifecycleOwner)
            }
        }

        // Sponsoren, sofern eingestellt.
        setupSponsorBanners(rootView, args.getString("PageItem.pageId"))

        return rootView
    }

    /**
     * Rebuilds the items and replaces the Compose content completely. onResume calls this again,
     * so the buttons reflect the current login state.
     */
    private fun setupContent(args: Bundle, pageItem: ListPageItem) {
        val navigationItems = buildNavigationItems(args, pageItem)

        navigationList.setContent {
            AppTheme {
                NavigationButtonsContent(
                    customNavigationItemsLists = navigationItems.customNavigationItemsLists,
                    defaultNavigationItems = navigationItems.defaultNavigationItemsLists,
                    iconColorRes = settings.accentColorRes
                )
            }
        }
    }

    /**
     * The arguments hold naviItemCount and the keys naviItem0 to naviItemN-1, and a null entry
     * closes the current group. For example, the entries A, B, null, C, D produce the groups [A,
     * B] and [C, D]. IDs with no matching page are skipped without opening a group.
     */
    private fun buildNavigationItems(args: Bundle, pageItem: ListPageItem): NavigationItemsLists {
        val customItemsLists = mutableListOf<MutableList<NavigationItem>>()

        var isFirstItemInList = true

        // When naviItemCount is missing, it reads as 0 and no custom items are built.
        for (i in 0 until args.getInt("naviItemCount")) {
            val itemId = args.getString("naviItem$i")

            if (itemId == null) {
                // Eine fehlende itemId beendet die aktuelle Liste
                isFirstItemInList = true
                // Consecutive null entries do not create empty groups, because a new group is
                // opened only when the next page item is actually found.
                continue
            }

            // Die PageItems werden erst zur Anzeigezeit zur gegebenen ID gesucht.
            val item = pageManager.findPageItem(itemId)
            if (item == null) {
                Log.w(TAG, "Konnte zur ID $itemId kein PageItem finden.")
                continue
            }

            // The group is opened before the FragmentPageItem check, so a group made only of such
            // items stays empty until the filter below removes it.
            if (isFirstItemInList) {
                customItemsLists.add(mutableListOf())
            }
            isFirstItemInList = false

            // DataUpdateAction-Items werden nicht angezeigt.
            if (item is FragmentPageItem) continue

            val fragIcon = settings.accentColorRes
            // An accent color resource of 0 means there is none, and in that case the icons are
            // loaded without a tint.
            val fragIconHex = if (fragIcon != 0) {
                AppUtils.toHexColor(AppUtils.getResourceColor(settings.accentColorRes))
            } else {
                null
            }

            // The summary serves as the icon key. If the summary is null or no icon loads, the
            // chain yields null, but the item is still added because also is not null-guarded.
            item.summary
                ?.let { svgIconProvider.loadIcon(it, tintColor = fragIconHex)?.toBitmap() }
                ?.asImageBitmap()
                ?.let { Either.Left(it) }
                .also {
                    // A group always exists here, because every found item passes the
                    // group-opening check first.
                    customItemsLists.last().add(
                        NavigationItem(item.getDisplayTitle(), it, { item.showPage() })
                    )
                }
        }

        val defaultNavigationItems = mutableListOf<NavigationItem>()

        // Default entries appear only on the alternative layout: the data update entry always, and
        // the logged-in page entry only while previousFlag is true.
        if (pageItem.isAltLayout) {
            defaultNavigationItems.add(
                NavigationItem(
                    AppUtils.getResourceString(StringIds.dataUpdateTitle),
                    Either.Right(DrawableIds.dataUpdateIcon),
                    onClick = {
                        pageManager.dataUpdateBuilder().build().showPage()
                    }
                )
            )
            if (previousFlag) {
                defaultNavigationItems.add(
                    NavigationItem(
                        AppUtils.getResourceString(StringIds.loggedInPageTitle),
                        Either.Right(DrawableIds.loggedInPageIcon),
                        onClick = {
                            pageManager.pageBuilder().build().showPage()
                        }
                    )
                )
            }
        }

        // This drops groups that stayed empty because all their items were FragmentPageItems.
        val nonEmptyCustomItems = customItemsLists.filter { it.isNotEmpty() }

        return NavigationItemsLists(
            nonEmptyCustomItems,
            defaultNavigationItems,
        )
    }

    /**
     * Place IDs are built from the page ID; pageId "home" gives "navi_home_SponsorBanner", and a
     * null pageId gives "navi_null_SponsorBanner". Each place is registered or bound only when its
     * factory returns non-null. The splash place is only registered and is not bound to a view.
     */
    private fun setupSponsorBanners(view: View, pageId: String?) {
        val activity = contextProvider.activity

        val splashscreenSponsorImageView = view.findViewById<View>(ViewIds.sponsorBanner)
        val tabBarAdView = view.findViewById<View>(ViewIds.sponsorTabBar)
        val galleryAdView = view.findViewById<View>(ViewIds.sponsorGallery)

        // Hole mir die Sponsor-Place-IDs
        val splashscreenPlace =
            bannerHandler.createSplashBannerPlace("navi_${pageId}_SponsorSplashscreen")

        val sponsorbannerPlace =
            bannerHandler.createSwitchBannerPlace("navi_${pageId}_SponsorBanner", "SponsorBanner")

        val tabbarPlace =
            bannerHandler.createSwitchBannerPlace("navi_${pageId}_SponsorTabBar", "SponsorTabBar")

        val galleryPlace =
            bannerHandler.createGalleryBannerPlace("navi_${pageId}_SponsorGallery", "SponsorGallery", false)

        // A new BannerHelper replaces any earlier one, and onStart, onStop and onDestroyView use
        // this latest instance.
        bannerController = BannerHelper
            .builder()
            .activity(activity)
            .bannerHandler(bannerHandler)
            .build()

        // Place für den Sponsor-Splashscreen registrieren
        if (splashscreenPlace != null) {
            bannerController?.addPlace(splashscreenPlace)
        }

        // Binde meine Views an die Sponsor-Place-IDs
        if (galleryPlace != null) {
            bannerController?.bindBanner(galleryAdView, galleryPlace)
        }
        if (sponsorbannerPlace != null) {
            bannerController?.bindBanner(splashscreenSponsorImageView, sponsorbannerPlace)
        }
        if (tabbarPlace != null) {
            bannerController?.bindBanner(tabBarAdView, tabbarPlace)
        }
    }

    override fun onStart() {
        super.onStart()
        // Colors are applied on every start because onStop restores the window and toolbar.
        bannerController?.show()
        applyNaviPageColors()
    }

    override fun onStop() {
        super.onStop()
        bannerController?.hide()
        // The banners are hidden before the controller is released.
        bannerController?.release()
        // This undoes the window and toolbar changes made in onStart.
        restoreWindowColors()
    }

    override fun onDestroyView() {
        // The banners are destroyed while the fragment view still exists, before the superclass
        // tears it down.
        bannerController?.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registration here is paired with the unregister call in onPause. greenrobot EventBus
        // throws when a subscriber registers twice.
        EventBus.getDefault().register(this)
        // Example: logged out when the fragment was created (false) and logged in on return
        // (true). The flags differ, so the content is rebuilt with the logged-in entry.
        val oldFlag: Boolean = previousFlag
        previousFlag = BackendHelper.isLoggedInStored()
        getPageItem<ListPageItem>()?.also { pageItem ->
            if (pageItem.isAltLayout && oldFlag != previousFlag) {
                val args = arguments ?: throw IllegalArgumentException()
                setupContent(args, pageItem)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This is reached only through the share menu entry, which exists only when shareContext is
     * non-null. The ID and label come from the stored ShareContext, and the content type is
     * NAVIGATION.
     */
    private fun shareCurrentPage() {
        shareManager.share(
            shareContext?.id,
            shareContext?.label,
            AnalyticsTracker.ScreenType.BASIC.toString(),
            AnalyticsTracker.ContentType.NAVIGATION.toString(),
            pageTitle,
            null,
            null
        )
    }

    /**
     * Each step runs only when its color was given in the arguments. Steps 3 and 4 change state
     * that is shared with the activity, and restoreWindowColors undoes that in onStop.
     */
    private fun applyNaviPageColors() {
        // 1.) Hintergrundfarbe für die PageView setzen
        naviPageColor.page?.also { rootView.setBackgroundColor(it) }

        // 2.) Hintergrundfarbe für die Items setzen
        naviPageColor.items?.also { itemsBackground ->
            for (i in 0 until navigationList.childCount) {
                val view = navigationList.getChildAt(i)
                if (view is ViewGroup) {
                    view.setBackgroundColor(itemsBackground)
                    // Textfarbe, sofern lesbar
                    tintChildTexts(view)
                }
            }
        }

        // 3.) Hintergrundfarbe der ActionBar
        naviPageColor.toolbar?.also { toolbarColor ->
            activity?.supportActionBar?.also { actionBar ->
                actionBar.setActionBarColor(toolbarColor)
                // The toolbar icon is tinted after the action bar is colored, so the icon color
                // follows the toolbar color.
                activity?.toolbar?.also { tintToolbar(it) }
            }
        }

        // 4.) Statusbar-Hintergrund
        naviPageColor.statusBar?.also { statusBarColor ->
            activity?.window?.also { window ->
                // Flags sichern
                savedWindowFlags = window.attributes.flags
                // Damit es funktioniert, müssen wir den transparenten Status-Bar-Modus
                // umgehen
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Aktuell gesetzte Farbe und den Sichtbarkeitsparameter sichern
                savedStatusBarColor = window.statusBarColor
                savedSystemUiVisibility = window.decorView.systemUiVisibility
                // Statusbar-Symbole entsprechend der Helligkeit
                if (isLightColor(statusBarColor)) {
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
                window.statusBarColor = statusBarColor
            }
        }
    }

    /**
     * A missing '#' is added, so "FF0000" becomes "#FF0000" before parsing. A null string returns
     * null, and an unparsable value such as "#XYZ" is logged and also returns null, so that color
     * stays unset.
     */
    private fun parseColor(colorString: String?): Int? {
        val result = colorString?.run {
            if (startsWith("#")) this else "#$this"
        }?.run {
            try {
                Color.parseColor(this)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "wrong color format, not changing background", e)
                null
            }
        }
        return result
    }

    // Liest die Farben für Seite, Items, Toolbar, Statusbar und den alternativen
    // Vordergrund aus den Argumenten.
    // Unterstützt Farbwerte, die entweder mit # anfangen, oder auch nicht.
    private fun readColorArguments(args: Bundle) {
        // The order of the constructor arguments is page, items, toolbar, status bar, alternative
        // foreground.
        naviPageColor = NaviPageColor(
            parseColor(args.getString("pageBackgroundColor")),
            parseColor(args.getString("itemBackgroundColor")),
            parseColor(args.getString("toolbarBackgroundColor")),
            parseColor(args.getString("statusBarBbackgroundColor")),
            parseColor(args.getString("alternativeForegroundColor"))
        )
    }

    /**
     * Without a navigation icon, nothing is saved or tinted. A DrawerArrowDrawable has its color
     * saved, while a vector icon is saved as a reference. On a dark toolbar the icon becomes
     * altForeground or white, otherwise altForeground or black.
     */
    private fun tintToolbar(toolbar: Toolbar) {

        val toolbarIcon = toolbar.navigationIcon ?: return

        // Vorherige Farbe bzw. das Navigations-Icon sichern.
        if (toolbarIcon is DrawerArrowDrawable) {
            savedNavigationIconColor = toolbarIcon.color
        } else if (toolbarIcon is VectorDrawable || toolbarIcon is VectorDrawableCompat) {
            savedNavigationIcon = toolbarIcon
        }

        if (naviPageColor.toolbar?.let { isDarkColor(it) } == true) {
            toolbar.tintNavigationIcon(naviPageColor.altForeground ?: Color.WHITE)
        } else {
            toolbar.tintNavigationIcon(naviPageColor.altForeground ?: Color.BLACK)
        }
    }

    /**
     * The window is restored only when flags were saved. The action bar is reset to the default
     * color resource on every stop, whether or not it was colored.
     */
    private fun restoreWindowColors() {
        savedWindowFlags?.also {
            activity?.window?.also { window ->
                savedStatusBarColor?.also { statusBarColor ->
                    window.statusBarColor = statusBarColor
                }
                window.attributes.flags = it
                savedSystemUiVisibility?.also {
                    window.decorView.systemUiVisibility = it
                }
            }
        }

        // Standardfarbe der ActionBar wiederherstellen
        activity?.also { activity ->
            activity.supportActionBar?.also {
                val actionBarColor =
                    ContextCompat.getColor(activity, ColorIds.actionBarDefault)
                it.setActionBarColor(actionBarColor)
            }
        }

        activity?.toolbar?.also { toolbar ->
            val toolbarIcon = toolbar.navigationIcon

            // A DrawerArrowDrawable gets its saved color back. Any other icon is replaced by the
            // saved drawable, if one was saved.
            if (toolbarIcon is DrawerArrowDrawable) {
                savedNavigationIconColor?.also { toolbarIcon.color = it }
            } else {
                savedNavigationIcon?.let { toolbar.navigationIcon = it }
            }
        }
    }

    // Durchsucht alle Kinder der View und setzt den Textfarbwert,
    // wenn Text und Hintergrund zu wenig Kontrast besitzen.
    private fun tintChildTexts(viewGroup: ViewGroup) {
        // The contrast is measured against the background of the item group, not of each text
        // view. After setBackgroundColor that background is a ColorDrawable.
        val textViews = findTextViews(viewGroup, true)
        textViews.forEach { textView ->
            val background = viewGroup.background

            val backgroundColor =
                (background as? ColorDrawable)?.color.also { maybeBackgroundColor ->
                if (maybeBackgroundColor == null) {
                    Log.w(TAG, "background is not a solid color")
                }
            }

            // A text view is skipped when the background is not a solid color, because no contrast
            // can be computed.
            backgroundColor ?: return@forEach

            val textColor = textView.currentTextColor

            // Text that already has enough contrast keeps its color.
            if (hasContrast(backgroundColor, textColor)) {
                return@forEach
            }

            // Invertiere die Textfarbe
            if (isDarkColor(textColor)) {
                // Dark text becomes altForeground or white, and light text becomes altForeground
                // or black. A color that is neither dark nor light is left unchanged.
                textView.setTextColor(naviPageColor.altForeground ?: Color.WHITE)
                // Ergebnis wird nicht verwendet
                isDarkColor(ColorIds.iconTint)
            } else if (isLightColor(textColor)) {
                textView.setTextColor(naviPageColor.altForeground ?: Color.BLACK)
            }
        }
    }

    /**
     * With a toolbar color, the title is wrapped in a font tag. altForeground wins; otherwise the
     * text is white on a dark toolbar and black on a light one. Masking with 0xFFFFFF drops the
     * alpha, so 0xFF112233 becomes "#112233". Without a toolbar color, the plain title is
     * returned.
     */
    override fun getToolbarTitle(): CharSequence? {
        naviPageColor.toolbar?.also {
            val textColorInt = naviPageColor.altForeground ?: if (isDarkColor(it)) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            val textColor = String.format("#%06X", 0xFFFFFF and textColorInt)
            return Html.fromHtml(
                "<font color=\"$textColor\">$pageTitle</font>",
            )
        }
        return pageTitle
    }

    // Es wurde auf eines der Items geklickt ..
    override fun onClick(v: View) {
        // Nothing is forwarded when the tag matches no page, or when this page has no ListPageItem
        // or cellManager.
        val pageItem = trackAndFindPage(v)
        //  ... und das PageItem geben wir an den Cell-Manager weiter.
        if (pageItem != null) {
            getPageItem<ListPageItem>()?.cellManager
                ?.onItemClick(v, pageItem)
        }
    }

    @Subscribe
    fun onRebubblePageItemsEvent(event: PageBubbledEvent) {
        // Wir suchen uns alle aktuellen View heraus ..
        val navigationPageItem: ListPageItem? = getPageItem<ListPageItem>()

        for (index in 0 until navigationList.childCount) {
            // .. holen uns das PageItem aus der View
            val view = navigationList.getChildAt(index)

            val tag = view.tag

            if (tag !is String) {
                Log.w(TAG, "no string tag at navi item")
                continue
            }

            val item = pageManager.findPageItem(tag)

            if (item == null) {
                Log.w(TAG, "cannot update bubble view for page item $tag, not found")
            }

            if (item != null && navigationPageItem != null) {
                // Bubble-View mit dem aktuellen Stand aktualisieren
                navigationPageItem.cellManager?.bind(view, item)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Enable share menu button only if a share context is given.
        if (shareContext != null) {
            inflater.inflate(MenuIds.share, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == ViewIds.menuShare) {
            shareCurrentPage()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Logs a select-content event with the ID "${pageId}_$pageIdString"; pageId "home" and the tag
     * "news" give "home_news". CategoryList pages report their own tracking page ID and section,
     * and other pages report the tag and the BASIC type. Returns null when the tag is not a
     * String.
     */
    private fun trackAndFindPage(menuItem: View): PageItem? {

        val pageIdString: String? = menuItem.tag as? String
        val currentMenuItem = pageManager.findPageItem(pageIdString)

        if (currentMenuItem is CategoryList) {
            // App-Intern das Öffnen einer Liste tracken
            val section = pageManager.findPageItem(pageIdString)?.getTrackingSection()
            AnalyticsTracker.getInstance().logSelectContent(
                "${pageId}_$pageIdString",
                pageManager.findPageItem(pageIdString)?.getTrackingPageId(),
                section,
                null
            )
        } else {
            AnalyticsTracker.getInstance().logSelectContent(
                "${pageId}_$pageIdString",
                pageIdString,
                AnalyticsTracker.ContentType.BASIC.toString(),
                null
            )
        }
        return if (pageIdString != null) {
            pageManager.findPageItem(pageIdString)
        } else {
            null
        }
    }

    /**
     * A null field leaves that part uncolored. altForeground overrides the white or black choice
     * for the toolbar and for low-contrast text.
     */
    private data class NaviPageColor(
        val page: Int?,
        val items: Int?,
        // Die Farbe, mit der die Actionbar eingefärbt wird
        val toolbar: Int?,
        val statusBar: Int?,
        val altForeground: Int?,
    )

    /**
     * The icon is either a loaded bitmap (Left) or a drawable resource ID (Right). It is null when
     * no icon could be loaded.
     */
    data class NavigationItem(
        val title: String?,
        val icon: Either<ImageBitmap, Int>?,
        val onClick: () -> Unit
    )

    /**
     * Holds the non-empty groups of custom items and the default items, which are passed
     * separately to NavigationButtonsContent.
     */
    internal data class NavigationItemsLists(
        val customNavigationItemsLists: List<List<NavigationItem>>,
        val defaultNavigationItemsLists: List<NavigationItem>
    )

    companion object {
        private const val TAG = "NavigationPageFragment"
    }
}
