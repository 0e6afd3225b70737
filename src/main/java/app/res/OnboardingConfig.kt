package app.res

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.editprofile.ProfileLabels
import app.listutil.SortOrder
import app.sections3.SectionConfig
import app.sections3.SectionConfigs
import com.google.zxing.BarcodeFormat
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.tools.AppUtils
import java.util.Locale

/**
 * The app settings of one branded app: its topics, feature flags and the block layout of each
 * detail page. A brand subclasses it (see EventAppConfig) and sets the flags in its init block;
 * the defaults here are the core's.
 */
abstract class OnboardingConfig(val appContext: Context) {

    enum class ScheduleMode { NONE, PLANNING_ONLY, FULL }

    enum class ChartStyle { BOX, PIE, TEXT_ONLY_START_TIME, TEXT_START_TIME_AND_DURATION }

    enum class LoginMode { EMAIL_WITH_VERIFICATION, USERNAME_AND_REMEMBER_PASSWORD }

    enum class ViewStyle { LIST, CAROUSEL }

    enum class ListStyle { LIST, CHIPS }

    enum class BadgeType { PRODUCT, TRADEMARK, NEWS }

    /**
     * Whether detail pages offer requesting a meeting with the exhibitor.
     */
    enum class MeetingMode { NONE, REQUEST }

    /**
     * What a tap on a product cell opens.
     */
    enum class ProductTapAction { DETAIL_PAGE, TRADEMARK, EXHIBITOR }

    /**
     * What a tap on a trademark cell opens.
     */
    enum class TrademarkClickTarget { DETAIL_PAGE, EXHIBITOR, PRODUCT }

    /**
     * A push segment the user can opt into; id is the segment's name on the backend. As a
     * LabelPair its first value is the label and its second the id.
     */
    data class NotificationSegment(val id: String, val label: String) : LabelPair() {
        override fun getFirst(): String = label
        override fun getSecond(): String = id
    }

    /**
     * Icon drawn on list cells of the given type; a colour of 0 keeps the drawable's own.
     */
    data class BadgeIcon(
        val type: BadgeType,
        @DrawableRes val resourceId: Int,
        @ColorInt val color: Int,
        @ColorInt val backgroundColor: Int,
    )

    /**
     * The draggable button opens pageId. With a customValue set it shows only while the app's
     * filter value equals it; a null colorInt takes the theme colour.
     */
    data class FloatingButtonConfig(
        val pageId: String,
        @DrawableRes val iconResId: Int,
        val customValue: String?,
        @ColorInt val colorInt: Int?,
    )

    /**
     * A persona offered during onboarding; choosing it preselects its root interests.
     */
    data class Persona(
        @DrawableRes val icon: Int,
        @DrawableRes val iconInactive: Int,
        val title: String,
        val description: String?,
        val linkedRootInterestIds: List<String>,
    )

    // ===========================
    // Brand
    // ===========================

    abstract val appName: String

    /**
     * The brand's series-of-topics tagline, also the user pool id of the backend.
     */
    abstract val tagline: String

    /**
     * The topics (fairs) the app offers.
     */
    abstract var languages: Array<Topic>

    abstract val theme: app.editprofile.ProfileLabels

    open val isEnabled: Boolean = false

    fun getContext(): Context = appContext

    open fun getTopics(): Array<Topic> = languages

    open fun hasDynamicTopics(): Boolean = false

    /**
     * The files directory follows the current topic, or "app" while none is chosen.
     */
    open fun usesCurrentTopic(): Boolean = true

    /**
     * The language the content is loaded in: the given one if the app supports it, otherwise the
     * app's default language.
     */
    open fun localizeLanguage(language: String): String {
        val app = AppGlobals.appInstance
        return if (language in app.supportedLanguages) language else app.defaultLanguage
    }

    open fun getLanguageName(language: String): String {
        val locale = Locale(language)
        return locale.getDisplayLanguage(locale)
    }

    // ===========================
    // Flags set by the brand
    // ===========================

    var showSearchBar = false
    var showFilters = false
    var showHintBubbles = false
    var showTutorial = false
    var showWelcome = false
    var needsUpdate = false
    var itemsPerRow = 1
    var scheduleMode = ScheduleMode.FULL
    var showCover = false
    var allowGuest = false
    var showAds = false
    var showGallery = false
    var showOnboarding = false
    var showTour = false
    var showFilterBar = false
    var showTopBar = false
    var saveLoginState = false
    var showHeaderImage = false
    var showBanner = false
    var previewCount = 0
    var showCategories = false
    var showHelp = false
    var showScanner = false
    var advanceEnabled = false
    var showCharts = false
    var showNews = false
    var permissionItems: List<PermissionCoordinatorItem> = emptyList()
    var sessionTimeoutMs = 0L
    var floatingButton: FloatingButtonConfig? = null
    var badgeIcons: List<BadgeIcon> = emptyList()

    var chartStyle = ChartStyle.BOX
        private set

    fun setChartStyle(style: ChartStyle) {
        chartStyle = style
    }

    val isShowSearchBar get() = showSearchBar
    val isShowFilters get() = showFilters
    val isShowHintBubbles get() = showHintBubbles
    val isNeedsUpdate get() = needsUpdate
    val isShowCover get() = showCover
    val isGuestMode get() = allowGuest
    val isShowAds get() = showAds
    val isShowOnboarding get() = showOnboarding

    /**
     * The topic switcher asks for the opt-in consent before the startup flow goes on; the brand sets it as showCharts,
     * which the opt-in consent checker reads too.
     */
    open val isConsentRequired get() = isShowCharts
    val isShowFilterBar get() = showFilterBar
    val isShowTopBar get() = showTopBar
    val isShowHeaderImage get() = showHeaderImage
    val isShowBanner get() = showBanner
    val isShowCategories get() = showCategories
    val isShowHelp get() = showHelp
    val isAdvanceEnabled get() = advanceEnabled
    val isShowCharts get() = showCharts
    val isShowNews get() = showNews

    /**
     * Routing follows the schedule setting.
     */
    val routingMode get() = scheduleMode

    // ===========================
    // Detail page layouts
    // ===========================

    private val defaultSections = SectionConfigs()

    val primaryTextStyle: SectionConfig = defaultSections.fullSections          // organization
    val subtitleStyle: SectionConfig = defaultSections.companySections          // product
    val bodyStyle: SectionConfig = defaultSections.compactSections              // trademark
    val captionStyle: SectionConfig = defaultSections.eventSections             // event date
    val labelStyle: SectionConfig = defaultSections.eventDateSections           // event
    val buttonStyle: SectionConfig = defaultSections.eventSummary               // channel
    val hintStyle: SectionConfig = defaultSections.profileSections              // person
    val linkStyle: SectionConfig = defaultSections.orgaSections                 // news item
    val secondaryTextStyle: SectionConfig = defaultSections.requirementSections // job offer
    val titleStyle: SectionConfig = defaultSections.entitySections              // promotion
    val errorStyle: SectionConfig = defaultSections.ticketSections              // ticket
    val chipStyle: SectionConfig = defaultSections.meetingSections              // calendar entry
    val tabStyle: SectionConfig = defaultSections.eventInfoSections             // poi
    val badgeStyle: SectionConfig = defaultSections.interestSections            // user profile

    val personDetailConfig: SectionConfig get() = hintStyle

    // ===========================
    // Core settings
    // ===========================

    open val loginMode = LoginMode.EMAIL_WITH_VERIFICATION
    open val viewStyle = ViewStyle.LIST
    open val listStyle = ListStyle.LIST
    open val dateFormat: String? = null
    open val timeFormat: String? = null
    open val scannerInfoPageId: String? = null
    open val accentColorRes: Int = 0
    open val hiddenPageIds: Set<String> = emptySet()
    open var syncIntervalMs = 0L
    open var refreshIntervalMs = 0L
    open var daysAhead = 0
    open val pageSize = 0
    open val minAppVersionCode = 0
    open val imprintPageId: String? = null
    open val notificationTicker: String? = null
    open val highlightedNewsSources: List<String> = emptyList()
    open val detailedCellCategoryTypes: Set<String> = emptySet()
    open val onboardingSteps: List<Persona> = emptyList()

    /**
     * Code formats the scanner pages read.
     */
    open val barcodeFormats: List<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE)

    /**
     * Font of the drawer entries; null keeps the theme's.
     */
    open val typeface: Typeface? = null

    @DrawableRes open fun getHeaderIconRes(): Int = 0
    @DrawableRes open fun getPlaceholderIconRes(): Int = 0
    open fun getNotificationsTopic(): String? = null
    open fun hasDataConsent(): Boolean = true
    open fun needsEdit(): Boolean = true
    open fun shouldFinishOnBack(): Boolean = false
    open fun getCacheHours(): Long = 0
    open fun getDelayMillis(): Long = 0
    open fun isLoginScreenEnabled(): Boolean = true
    open fun isProfileClosableOnBack(): Boolean = false
    open fun isLoginInfoShown(): Boolean = true
    open fun isTicketGradeRequired(): Boolean = false
    open fun isShowMap(): Boolean = false
    /** The new-data check on each return to the foreground: the brand sets it as showWelcome. */
    open fun isShowNavigation(): Boolean = showWelcome
    /** The hourly new-data check: the brand sets it as showTutorial. */
    open fun isShowWebView(): Boolean = showTutorial
    open fun isShowHistory(): Boolean = true
    open fun isShowQrCode(): Boolean = false
    open fun isShowSubtitle(): Boolean = false
    open fun isShowRating(): Boolean = false
    open fun isShowMapButton(): Boolean = false
    open fun isShowLogo(): Boolean = false
    open fun isShowFeedback(): Boolean = false
    open fun isShowFavorites(): Boolean = false

    open val isShowSummary = true
    open val showSummary get() = isShowSummary
    open val isShowPromo = false
    open val isShowRoute = true
    open val isShowAllTab = true
    open val isFirstTabDefault = false
    open val isShowIntro = false
    open val isShowReview = false
    open val isShowSettings = false
    open val isShowMenu = true
    open val isShowFooter = true
    open val isShowAbout = false
    open val isShowNotes = false
    open val isFavoritesDisabled = false
    open val isDisabled = false
    open val isParentLabelBelowRoot = false
    open val isCellInteractive = true
    open val isInternalNews = false
    open val isPhoneLayout = true
    open val isTablet = false
    open val isWide = false
    open val isTrackingEnabled = true
    open val isNotesEnabled = true
    open val isShareEnabled = true
    open val isVisitedEnabled = true
    open val hideFavoriteOption = false
    open val hideContactOption = false
    open val hideCalendarOption = false
    open val isMatchingEnabled = false
    open val isCategorySearchEnabled = false
    open val isCategoryKeywordsEnabled = false
    open val isDateCategoryKeywordsEnabled = false
    open val isPersonKeywordsEnabled = false
    open val isDescriptionSearchEnabled = false
    open val isExhibitorSearchEnabled = false
    open val isProductSearchEnabled = false
    open val isTrademarkSearchEnabled = false
    open val isNewsSearchEnabled = false
    open val isGalsaNexSearchEnabled = false
    open val isUnifiedSearchEnabled = false
    open val isSearchInfoText = false

    /**
     * The global search: how many results each type shows, and which types it searches, in order.
     */
    open fun resultLimit(): Long = 5
    open val allowedEntityTypes: List<de.elmenex.messeapp.core.pageitem.list.GlobalSearchPageItem.EntityType>
        get() = AppGlobals.cache.getDynamicConfigProvider().dynamicConfig.globalSearchTypes.mapNotNull { type ->
            de.elmenex.messeapp.core.pageitem.list.GlobalSearchPageItem.EntityType.values().firstOrNull { it.name.replace("_", "") == type.name }
        }
    open val isToolbarHidden = false
    open val isHomeInDrawerConfig = false
    open val isCompactNewsLayout = false
    open val isNewsToolbarEnabled = true
    open val isInAppBrowserEnabled = false
    open val isMultiRealm = false
    open val isSyntheticAllowed = false
    open val isStandSectionsEnabled = false
    open val isEventDayPageEnabled = true
    open val isInteractiveSolraRixEnabled = false
    open val isSolrarixMapEnabled = false
    open val isSolraRixPreloadEnabled = false
    open val isPromotionFilterEnabled = false

    open val meetingMode = MeetingMode.REQUEST

    /**
     * The feature gates of the detail pages read these; each answers from the flag of the same
     * option above.
     */
    fun isMatchmakingEnabled(): Boolean = isMatchingEnabled
    fun isSharingEnabled(): Boolean = isShareEnabled
    fun isAddressBookDisabled(): Boolean = hideContactOption
    fun isCalendarDisabled(): Boolean = hideCalendarOption
    fun planMode(): ScheduleMode = scheduleMode

    /**
     * Chat also needs matchmaking, which is off by default.
     */
    open fun isChatEnabled(): Boolean = true
    open fun getProductTapAction(): ProductTapAction = ProductTapAction.DETAIL_PAGE
    open fun getTrademarkClickTarget(): TrademarkClickTarget = TrademarkClickTarget.DETAIL_PAGE
    open fun getNewsGroupMode(): SortOrder = SortOrder.CHRONOLOGICAL_GROUP_BY_DAY

    /**
     * Shown in place of each "_" of a hall's map id; the core keeps the "_".
     */
    open val languageSuffix: String = "_"

    /**
     * The push segments offered in the privacy settings, in display order.
     */
    open val filters: List<NotificationSegment> = emptyList()

    /**
     * The privacy settings list the segments as label pairs.
     */
    fun getSegments(): List<LabelPair> = filters

    // ===========================
    // Sponsor banners: defaults for places that set no value of their own
    // ===========================

    /** How long the splash banner shows, in milliseconds. */
    open val displayTime: Long = 3000L
    /** How long the splash banner waits before showing, in milliseconds. */
    open val delay: Long = 0L
    /** How long a rotating banner shows one sponsor, in milliseconds. */
    open val switchInterval: Long = 5000L
    /** The list position of the first sandwich banner. */
    open val firstIndex: Int = 3
    /** The number of list items between two sandwich banners. */
    open val frequency: Int = 10

    companion object {
        /**
         * The user's choice from the privacy settings; before any choice, the build's own setting.
         */
        @JvmStatic
        fun isAnalyticsEnabled(): Boolean =
            AppUtils.getPreferences().getBoolean("IS_ANALYTICS_ALLOWED", AppUtils.isAnalyticsEnabled())
    }

    open fun usesSimpleNavigation(): Boolean = false
    open fun hasExhibitorPersons(): Boolean = false
    open fun keepAppDirectory(): Boolean = false
    open fun viewLocationInEventDate(): Boolean = false
    open fun searchSpeakerCompaniesInEventList(): Boolean = false
}
