/*
 * Drives a detail screen for one entity of a generic type. A delegate, chosen by the entity class,
 * loads the entity once at construction and supplies its sections, title, options, share, contact,
 * calendar and tracking data. One MutableStateFlow holds the page state and feeds the entity,
 * title, sticky header and options flows, while one-shot UI commands go through a buffered
 * channel. UI actions arrive through handleEvent, which writes per-user data such as favorite,
 * visited, notes and links into a record in the secondary Realm, then patches the selected flag of
 * the matching option.
 */
package detailpage

import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.config.ScreenHost
import trademark.Trademark as Brand
import events.FavoritesChangedEvent
import events.VisitedChangedEvent
import calendar.CalendarRepository as CalendarContentResolver
import app.model.Event as JobOffer
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.favorites.SubeventReminderService
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import app.detailpage2.DetailPageDelegate
import app.detailpage2.DetailPageDelegateRegistry
import app.models.DetailPageTrackingParams
import app.detailpage.DetailEvent
import app.detailpage.DetailPageEvent
import app.detailpage.DetailPageOptions
import app.detailpage.DetailPageState
import app.detailpage.DetailTab
import app.detailpage.OptionItem
import app.detailpage.OptionItem.OptionStyle
import app.exhibitor.Exhibitor
import sync.ChangeStamp as FavoriteStatus
import app.sync.FavoriteManager
import io.realm.Realm
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import promotion.Promotion as Offer
import org.greenrobot.eventbus.EventBus
import actions.AppComponent
import app.permission.PermissionTracker
import app.permission.PermissionChecker as PermissionsGrantedHelper
import app.product.Product
import app.model2.Result
import app.model2.UiError
import app.model2.isFailure
import app.model2.isSuccess
import app.sections4.EditableTextBlock
import app.sections4.PlanningSection
import app.sections4.HeaderBlock
import app.sections4.SectionBlock
import fendenex.viewmodel.FendeNexViewModel
import adapters.Section
import eventdate.EventDate as Session
import app.res.OnboardingConfig as AppExtensions
import storage.findUserContent
import app.extensions.isNotNullOrBlank as hasText
import app.data.entity.EntityRecord
import java.util.Date

/**
 * The superclass receives the delegate's sections directly from the registry, because the
 * detailPageDelegate property is not yet initialised while constructor arguments are evaluated.
 */
open class DetailPageViewModel<E : Any> @AssistedInject constructor(
    @Assisted private val entityClass: Class<E>,
    @Assisted val entityId: String,
    detailPageDelegateRegistry: DetailPageDelegateRegistry,
    private val contextProvider: ScreenHost,
    private val calendarContentResolver: CalendarContentResolver,
    private val favoriteManager: FavoriteManager,
    private val pageManager: AppComponent,
    private val permissionHelperFactory: PermissionTracker.PermissionTrackerFactory,
    private val settings: AppExtensions,
    private val permissionsGrantedHelper: PermissionsGrantedHelper
) : FendeNexViewModel(detailPageDelegateRegistry.getDelegate(entityClass).sections) {
    /**
     * Dagger supplies every other constructor dependency, and the caller passes only the entity
     * class and id; the companion create wraps this factory for ViewModelProvider.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory<E : Any> {
        fun create(entityClass: Class<E>, entityId: String): DetailPageViewModel<E>
    }

    /**
     * Same registry lookup as the one passed to the superclass; this copy serves the queries,
     * options and tracking calls below.
     */
    private val detailPageDelegate: DetailPageDelegate<E> = detailPageDelegateRegistry.getDelegate(entityClass)

    /**
     * Loaded eagerly at construction and kept as a var so reloadEntity can replace it; a Failure
     * carries a UiError instead of the entity.
     */
    private var entityData: Result<UiError, E> = detailPageDelegate.createQuery(entityId)

    /**
     * Channel for one-time events sent to the UI.
     */
    private val eventChannel = Channel<DetailEvent>(Channel.BUFFERED)

    /**
     * Flow exposed to the UI for receiving one-time events.
     */
    val eventsFlow: Flow<DetailEvent> = eventChannel.receiveAsFlow()

    /**
     * Seeded with the load result; title, options and sticky header keep their defaults until init
     * or a refresh fills them in.
     */
    private val uiState = MutableStateFlow(DetailPageState<E>(entityData))

    /**
     * Each exposed flow maps the same state, so any state change re-emits on all of them, even
     * when the mapped field did not change, because map does not filter repeats.
     */
    val entityFlow: Flow<Result<UiError, E>> = uiState
        .map { it.entity }

    val titleFlow: Flow<String?> = uiState
        .map { it.pageTitle }

    val stickyHeaderFlow: Flow<DetailPageStickyHeaderConfig?> = uiState
        .map { it.stickHeaderConfig }

    val optionsFlow: Flow<DetailPageOptions> = uiState
        .map { it.options }

    /**
     * Computed once from the entity on first access and cached afterwards, so it needs a
     * successful load at that moment.
     */
    val trackingInfo: DetailPageTrackingParams by lazy {
        detailPageDelegate.getTrackingInfo(entity)
    }

    private val permissionHelper: PermissionTracker by lazy {
        permissionHelperFactory.create()
    }

    /**
     * Both Realms are read from the host activity on first access; if the activity is null then,
     * the null is cached for the rest of this view model's life.
     */
    private val appRealm: Realm? by lazy {
        contextProvider.activity?.realm
    }

    private val userRealm: Realm? by lazy {
        contextProvider.activity?.secondaryRealm
    }

    /**
     * On a failed load nothing is set here, and the state keeps only the Failure passed to the
     * constructor.
     */
    init {
        when (val result = entityData) {
            is Result.Success -> {
                updateState {
                    // With a sticky header the title is left null, so the page does not show the
                    // same title twice.
                    it.copy(pageTitle = if (hasStickyHeader) null else detailPageDelegate.getTitle(result.value))
                }
                refreshOptions()
            }
            is Result.Failure -> Unit
        }
    }

    /**
     * One timestamp is taken and used for both the Realm write and the delegate callback, so the
     * two agree; the notes option is then selected when the stored notes contain text.
     */
    private fun handleNotesChanged(event: DetailPageEvent.OnNotesChanged) {
        val userContent = getEntityRecord() ?: return
        val time = Date().time
        userRealm?.executeTransaction {
            userContent.setNotesTimestamp(time)
            userContent.setNotes(event.updatedNotes)
        }
        detailPageDelegate.onNotesChanged(entity, time, event.updatedNotes)
        updateOptions {
            it.copy(notes = it.notes?.copy(selected = hasText(userContent.notes)))
        }
    }

    /**
     * The index counts over all visible sections flattened in order, so it matches a position in
     * the rendered list; -1 means there is no notes block, and nothing is sent.
     */
    private fun handleNotesOptionClicked() = viewModelScope.launch {
        val index = visibleSections.values.flatten().indexOfFirst { it is EditableTextBlock }
        if (index >= 0) {
            eventChannel.send(DetailEvent.FocusNotesInput(index))
        }
    }

    /**
     * Planning counts as selected as soon as the record has at least one schedule entry.
     */
    private fun refreshMeetingOption() {
        val userContent = getEntityRecord() ?: return
        updateOptions {
            it.copy(planning = it.planning?.copy(selected = userContent.scheduleEntries.isNotEmpty()))
        }
    }

    /**
     * When the delegate returns no share info, the click is ignored.
     */
    private fun handleShareOptionClicked() = viewModelScope.launch {
        val shareInfo = detailPageDelegate.getShareInfo(entity) ?: return@launch
        eventChannel.send(DetailEvent.ShareContent(shareInfo))
    }

    /**
     * Rebuilds every option from the delegate's tab set; building the calendar and contact options
     * queries the system providers and may clear stale links as a side effect.
     */
    private fun refreshOptions() {
        val state = uiState.value
        val options = buildOptions(detailPageDelegate.getOptions(entity))
        uiState.update { state.copy(options = options) }
    }

    /**
     * One-to-one mapping; a tab style with no match fails to compile because the when must be
     * exhaustive.
     */
    private fun DetailTab.TabStyle.toOptionStyle(): OptionStyle = when (this) {
        DetailTab.TabStyle.ACTION -> OptionStyle.ACTION
        DetailTab.TabStyle.MENU -> OptionStyle.MENU
        DetailTab.TabStyle.ACTION_AND_MENU -> OptionStyle.ACTION_AND_MENU
    }

    /**
     * Tracking receives the state from before the toggle. After the transaction, isFavorite is
     * read back from the record rather than worked out here, and it then decides both the reminder
     * and the option flag.
     */
    private fun toggleFavorite() {
        val userContent = getEntityRecord() ?: return
        val realm = userRealm ?: return
        val wasFavorite = userContent.isFavorite
        trackFavoriteToggled(wasFavorite)
        val newFavoriteStatus = FavoriteStatus(Date().time, wasFavorite)
        realm.executeTransaction { userContent.setChangeStamp(newFavoriteStatus) }
        // A favourite event date is reminded of before it starts.
        if (userContent.isFavorite) (entity as? Session)?.let { SubeventReminderService.schedule(contextProvider.context, it) }
        // Posted after the Realm write, so subscribers that read the record see the new value;
        // syncFavorites then pushes the change.
        EventBus.getDefault().post(FavoritesChangedEvent())
        favoriteManager.syncFavorites()
        updateOptions {
            it.copy(favorite = it.favorite?.copy(selected = userContent.isFavorite))
        }
    }

    /**
     * The flag is flipped inside the transaction, and the option then reads the stored value back,
     * so UI and storage match.
     */
    private fun toggleVisited() {
        val userContent = getEntityRecord() ?: return
        val realm = userRealm ?: return
        trackVisitedToggled(userContent.isVisited)
        realm.executeTransaction { userContent.setVisited(!userContent.isVisited) }
        EventBus.getDefault().post(VisitedChangedEvent())
        updateOptions {
            it.copy(visited = it.visited?.copy(selected = userContent.isVisited))
        }
    }

    /**
     * Label example: trackingName "exhibitor" and entityId "42" give the label "exhibitor_42"; the
     * exhibitors attached to the entity go along with the event.
     */
    private fun trackContactAdded() {
        val category = trackingInfo.trackingName
        val label = "${category}_$entityId"
        val action = AnalyticsTracker.ContentType.CONTACT_ADD.toString()
        val exhibitors = getExhibitors()
        AnalyticsTracker.getInstance().logActionEvent(category, label, action, exhibitors)
    }

    private fun trackCalendarDateAdded() {
        val category = trackingInfo.trackingName
        val label = "${category}_$entityId"
        val action = AnalyticsTracker.ContentType.CALENDAR_DATE_ADD.toString()
        val exhibitors = getExhibitors()
        AnalyticsTracker.getInstance().logActionEvent(category, label, action, exhibitors)
    }

    /**
     * The action follows the previous state: wasFavorite true logs FAVORITE_REMOVE, and false logs
     * FAVORITE_ADD.
     */
    private fun trackFavoriteToggled(wasFavorite: Boolean) {
        val category = trackingInfo.trackingName
        val label = "${category}_$entityId"
        val action = (if (wasFavorite) AnalyticsTracker.ContentType.FAVORITE_REMOVE
        else AnalyticsTracker.ContentType.FAVORITE_ADD).toString()
        val exhibitors = getExhibitors()
        AnalyticsTracker.getInstance().logActionEvent(category, label, action, exhibitors)
    }

    /**
     * The record is fetched once and shared by all builders. A tab type missing from the set
     * leaves its slot null, and a second tab of the same type overwrites the first in iteration
     * order.
     */
    private fun buildOptions(configs: Set<DetailTab>): DetailPageOptions {
        val userContent = getEntityRecord()
        var share: OptionItem.Share? = null
        var favorite: OptionItem.Favorite? = null
        var calendar: OptionItem.Calendar? = null
        var contact: OptionItem.Contact? = null
        var planning: OptionItem.Planning? = null
        var notes: OptionItem.Notes? = null
        var visited: OptionItem.Visited? = null
        for (config in configs) {
            when (config) {
                is DetailTab.ShareTab -> share = buildShareOption(config)
                is DetailTab.FavoriteTab -> favorite = buildFavoriteOption(config, userContent)
                is DetailTab.CalendarTab -> calendar = buildCalendarOption(config, userContent)
                is DetailTab.ContactTab -> contact = buildContactOption(config, userContent)
                is DetailTab.PlanningTab -> planning = buildPlanningOption(config, userContent)
                is DetailTab.NotesTab -> notes = buildNotesOption(config, userContent)
                is DetailTab.VisitedTab -> visited = buildVisitedOption(config, userContent)
            }
        }
        return DetailPageOptions(share, favorite, calendar, contact, planning, notes, visited)
    }

    /**
     * Returns whether the stored calendar event still exists, or null if the
     * calendar permission is missing. A deleted event is cleared from the user content.
     */
    private fun checkCalendarEvent(userContent: EntityRecord): Boolean? {
        // An id of 0 means no linked event, so false is returned before the permission check, even
        // without calendar access.
        if (userContent.calendarEventId == 0L) {
            return false
        }
        val context = contextProvider.context
        // Null means the state is unknown, and callers treat it differently from a confirmed
        // missing event.
        if (!permissionHelper.isPermissionGranted(context, PermissionType.CALENDAR)) {
            return null
        }
        val calendarEvent = calendarContentResolver.findEvent(userContent.calendarEventId)
        // Resetting the id to 0 makes later checks return false without querying the calendar
        // provider again.
        if (calendarEvent == null) {
            userRealm?.executeTransaction { userContent.setCalendarEventId(0L) }
            updateCalendarOption(false)
        }
        return calendarEvent != null
    }

    private fun trackVisitedToggled(wasVisited: Boolean) {
        val category = trackingInfo.trackingName
        val label = "${category}_$entityId"
        val action = (if (wasVisited) AnalyticsTracker.ContentType.VISITED_REMOVE
        else AnalyticsTracker.ContentType.VISITED_ADD).toString()
        val exhibitors = getExhibitors()
        AnalyticsTracker.getInstance().logActionEvent(category, label, action, exhibitors)
    }

    /**
     * Null (no permission) and false both leave the option unselected; only true selects it.
     */
    private fun updateCalendarOption(isCreated: Boolean?) {
        updateOptions {
            it.copy(calendar = it.calendar?.copy(selected = isCreated == true))
        }
    }

    /**
     * Without a user record there is nothing to link, so the answer is false rather than the null
     * used for a missing permission.
     */
    private fun checkContactForCurrentEntity(): Boolean? {
        val userContent = getEntityRecord() ?: return false
        return checkContact(userContent)
    }

    private fun updateContactOption(exists: Boolean?) {
        updateOptions {
            it.copy(contact = it.contact?.copy(selected = exists == true))
        }
    }

    /**
     * Returns whether the stored contact still exists, or null if the
     * contacts permission is missing. A deleted contact is cleared from the user content.
     */
    private fun checkContact(userContent: EntityRecord): Boolean? {
        // The key is checked before the permission result is used, so a null or blank key gives
        // false even without contacts access.
        val lookupKey = userContent.contactLookupKey
        val context = contextProvider.context
        val granted = permissionHelper.isPermissionGranted(context, PermissionType.CONTACT)
        if (lookupKey == null || lookupKey.isBlank()) {
            return false
        }
        if (!granted) {
            return null
        }
        // Looks up the contact by its lookup key with a single column; any returned row proves it
        // exists, and use closes the cursor even on the early return.
        val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Uri.encode(lookupKey))
        context.contentResolver.query(uri, arrayOf("_id"), null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                return true
            }
        }
        // Reached when the query returns no row or a null cursor; the stored key is cleared, so
        // the blank check above short-circuits next time.
        userRealm?.executeTransaction { userContent.setContactLookupKey("") }
        val exists = false
        updateContactOption(exists)
        return exists
    }

    /**
     * Convenience over updateState that replaces only the options field.
     */
    private fun updateOptions(block: (DetailPageOptions) -> DetailPageOptions) {
        updateState { it.copy(options = block(it.options)) }
    }

    /**
     * Reads the current value, applies block and assigns the result; StateFlow does not emit when
     * the new state equals the old one.
     */
    private fun updateState(block: (DetailPageState<E>) -> DetailPageState<E>) {
        val state = uiState.value
        uiState.value = block(state)
    }

    /**
     * With a linked event and a known result, the UI opens that event and gets its existence flag.
     * Otherwise, a new one is created from the delegate's info. If the delegate returns none,
     * nothing happens. Without read permission, a permission dialog is requested instead.
     */
    private fun createOrOpenCalendarEvent() = viewModelScope.launch {
        if (permissionsGrantedHelper.isPermissionGranted(contextProvider.context, "android.permission.READ_CALENDAR")) {
            val userContent = getEntityRecord()
            if (userContent != null && userContent.calendarEventId > 0L) {
                val exists = checkCalendarEvent(userContent)
                if (exists != null) {
                    eventChannel.send(DetailEvent.OpenCalendarEvent(userContent.calendarEventId, exists))
                    return@launch
                }
            }
            val calendarEventInfo = detailPageDelegate.getCalendarEventInfo(entity) ?: return@launch
            // Remember the newest event id so the created entry can be detected afterwards.
            val latestEventId = calendarContentResolver.getLatestEventId()
            // Stored before the create event is sent, so handleCalendarResult can compare against
            // it when the calendar app returns.
            AppUtils.getPreferences().edit().putLong("lastCalendarEventId", latestEventId).apply()
            eventChannel.send(DetailEvent.CreateCalendarEvent(calendarEventInfo))
            trackCalendarDateAdded()
        } else {
            eventChannel.send(
                DetailEvent.ShowPermissionsDialog(listOf(PermissionCoordinatorItem(PermissionType.CALENDAR, true)))
            )
        }
    }

    /**
     * Rebuilds the header config from the current entity and header blocks, and stores it in
     * state.
     */
    private fun refreshStickyHeader() {
        updateState {
            it.copy(stickHeaderConfig = createStickyHeaderConfig())
        }
    }

    /**
     * Works like the calendar flow: when the contact has been deleted, checkContact returns false
     * and clears the key, and OpenContact still carries that false so the UI can react.
     */
    private fun createOrOpenContact() = viewModelScope.launch {
        if (permissionsGrantedHelper.isPermissionGranted(contextProvider.context, "android.permission.READ_CONTACTS")) {
            val userContent = getEntityRecord()
            if (userContent != null && hasText(userContent.contactLookupKey)) {
                val exists = checkContact(userContent)
                if (exists != null) {
                    eventChannel.send(DetailEvent.OpenContact(userContent.contactLookupKey, exists))
                    return@launch
                }
            }
            val contactInfo = detailPageDelegate.getContactInfo(entity) ?: return@launch
            eventChannel.send(DetailEvent.CreateContact(contactInfo))
            trackContactAdded()
        } else {
            val type = PermissionType.CONTACT
            val items = listOf(PermissionCoordinatorItem(type, true))
            eventChannel.send(DetailEvent.ShowPermissionsDialog(items))
        }
    }

    /**
     * The schedule page targets the record's name. Its callback runs later and reads the schedule
     * entries again, then scrolls to the first planning section when at least one entry now
     * exists.
     */
    private fun openSchedulePicker() {
        val userContent = getEntityRecord() ?: return
        pageManager.scheduleDaysPage()
            .setTargetExhibitorIds(setOf(userContent.name))
            .setCallback {
                if (userContent.scheduleEntries.isNotEmpty()) {
                    val index = visibleSections.values.flatten().indexOfFirst { it is PlanningSection }
                    if (index >= 0) {
                        scrollTo(index)
                    }
                }
            }
            .build()
            .open()
    }

    /**
     * Hidden by setting or missing record; a null config falls back to OptionStyle.NONE, and an
     * unknown link state (null) shows as unselected.
     */
    private fun buildCalendarOption(config: DetailTab.CalendarTab?, userContent: EntityRecord?): OptionItem.Calendar? =
        if (settings.hideCalendarOption || userContent == null) {
            null
        } else {
            val exists = checkCalendarEvent(userContent)
            OptionItem.Calendar(config?.style?.toOptionStyle() ?: OptionStyle.NONE, exists == true)
        }

    /**
     * Same rules as the calendar option, with the contact check deciding the selected flag.
     */
    private fun buildContactOption(config: DetailTab.ContactTab?, userContent: EntityRecord?): OptionItem.Contact? =
        if (settings.hideContactOption || userContent == null) {
            null
        } else {
            val exists = checkContact(userContent)
            OptionItem.Contact(config?.style?.toOptionStyle() ?: OptionStyle.NONE, exists == true)
        }

    /**
     * The selected flag mirrors the stored favorite flag directly, without a system lookup.
     */
    private fun buildFavoriteOption(config: DetailTab.FavoriteTab?, userContent: EntityRecord?): OptionItem.Favorite? =
        if (settings.hideFavoriteOption || userContent == null) {
            null
        } else {
            OptionItem.Favorite(config?.style?.toOptionStyle() ?: OptionStyle.NONE, userContent.isFavorite)
        }

    /**
     * The check is inverted compared with the other builders: the option exists only when notes
     * are enabled and a record is present.
     */
    private fun buildNotesOption(config: DetailTab.NotesTab?, userContent: EntityRecord?): OptionItem.Notes? =
        if (settings.isNotesEnabled && userContent != null) {
            OptionItem.Notes(config?.style?.toOptionStyle() ?: OptionStyle.NONE, hasText(userContent.notes))
        } else {
            null
        }

    /**
     * Meeting mode NONE removes the planning option entirely.
     */
    private fun buildPlanningOption(config: DetailTab.PlanningTab?, userContent: EntityRecord?): OptionItem.Planning? =
        if (settings.meetingMode == AppExtensions.MeetingMode.NONE || userContent == null) {
            null
        } else {
            OptionItem.Planning(config?.style?.toOptionStyle() ?: OptionStyle.NONE, userContent.scheduleEntries.isNotEmpty())
        }

    /**
     * Product and brand lists may be null and become empty, sessions pass their list as is, and
     * offers and job offers wrap their single exhibitor.
     */
    private fun getExhibitors(): List<Exhibitor> = when (val item = entity) {
        is Exhibitor -> listOf(item)
        is Product -> item.exhibitors.orEmpty()
        is Brand -> item.exhibitors.orEmpty()
        is Session -> item.exhibitors
        is Offer -> listOf(item.exhibitor)
        is JobOffer -> listOf(item.exhibitor)
        else -> emptyList()
    }

    /**
     * Sharing needs no user record, so only the setting decides.
     */
    private fun buildShareOption(config: DetailTab.ShareTab?): OptionItem.Share? =
        if (settings.isShareEnabled) {
            OptionItem.Share(config?.style?.toOptionStyle() ?: OptionStyle.NONE)
        } else {
            null
        }

    /**
     * Visited state comes straight from the record, like the favorite option.
     */
    private fun buildVisitedOption(config: DetailTab.VisitedTab?, userContent: EntityRecord?): OptionItem.Visited? =
        if (!settings.isVisitedEnabled || userContent == null) {
            null
        } else {
            OptionItem.Visited(config?.style?.toOptionStyle() ?: OptionStyle.NONE, userContent.isVisited)
        }

    /**
     * The event carries nothing used here; the state is re-read from the calendar provider and
     * from preferences.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleCalendarResult(event: DetailPageEvent.OnCalendarEventStatusChanged) {
        val userContent = getEntityRecord() ?: return
        val calendarEventId = userContent.calendarEventId
        // A linked event that no longer exists is unlinked first, and the method stops there
        // without looking for a new event.
        if (calendarEventId > 0L && calendarContentResolver.findEvent(calendarEventId) == null) {
            userRealm?.executeTransaction { userContent.setCalendarEventId(0L) }
            updateCalendarOption(false)
            return
        }
        // A newer event id than the remembered one means an event was created in the calendar.
        val latestEventId = calendarContentResolver.getLatestEventId()
        // Example: remembered 120 and latest 121, so 121 is stored, linked to this entity and
        // marked selected; if both are 120, nothing changes. A missing preference counts as 0.
        if (latestEventId > AppUtils.getPreferences().getLong("lastCalendarEventId", 0L)) {
            AppUtils.getPreferences().edit().putLong("lastCalendarEventId", latestEventId).apply()
            userRealm?.executeTransaction { userContent.setCalendarEventId(latestEventId) }
            updateCalendarOption(true)
        }
    }

    /**
     * A null key re-checks the stored contact and deselects only on a definite false, so a missing
     * permission (null) leaves the option as it is. A non-null key is stored and selected.
     */
    private fun handleContactResult(event: DetailPageEvent.OnContactDataChanged) {
        val userContent = getEntityRecord() ?: return
        val lookupKey = event.lookupKey
        if (lookupKey == null) {
            val exists = checkContactForCurrentEntity()
            if (exists == false) {
                updateContactOption(false)
            }
        } else {
            userRealm?.executeTransaction { userContent.setContactLookupKey(lookupKey) }
            updateContactOption(true)
        }
    }

    /**
     * True when any header block asks for a sticky header; this drives both the title suppression
     * and the header config.
     */
    val hasStickyHeader: Boolean
        get() = sectionBlocks.any { (it as? HeaderBlock)?.useStickyHeader == true }

    /**
     * Dispatch point for UI events; any event not listed is ignored.
     */
    fun handleEvent(event: DetailPageEvent) {
        when (event) {
            DetailPageEvent.OnRequestTrackPageView -> trackPageView()
            DetailPageEvent.OnFavoriteOptionClicked -> toggleFavorite()
            DetailPageEvent.OnShareOptionClicked -> handleShareOptionClicked()
            DetailPageEvent.OnNotesOptionClicked -> handleNotesOptionClicked()
            DetailPageEvent.OnCalendarEventOptionClicked -> createOrOpenCalendarEvent()
            DetailPageEvent.OnContactOptionClicked -> createOrOpenContact()
            DetailPageEvent.OnPlanningOptionClicked -> openSchedulePicker()
            DetailPageEvent.OnPlanningOptionChanged -> refreshMeetingOption()
            is DetailPageEvent.OnNotesChanged -> handleNotesChanged(event)
            is DetailPageEvent.OnContactDataChanged -> handleContactResult(event)
            is DetailPageEvent.OnCalendarEventStatusChanged -> handleCalendarResult(event)
            DetailPageEvent.OnRequestStickyHeaderUpdate -> refreshStickyHeader()
            DetailPageEvent.OnVisitedOptionClicked -> toggleVisited()
            else -> Unit
        }
    }

    /**
     * Replaces only the load result; uiState, options and the cached trackingInfo keep their
     * earlier values until something rebuilds them.
     */
    fun reloadEntity() {
        entityData = detailPageDelegate.createQuery(entityId)
    }

    /**
     * A failed load logs nothing. The page name falls back to trackingName when analyticsPageName
     * is null.
     */
    fun trackPageView() {
        if (entityData.isFailure) {
            return
        }
        val params = trackingInfo
        AnalyticsTracker.getInstance().logScreenView(params.detailsName, params.analyticsPageContentType, params.analyticsPageName ?: params.trackingName, params.analyticsParams)
    }

    /**
     * Unchecked cast: on a Failure it throws a ClassCastException, so a successful load is a
     * precondition for every caller.
     */
    val entity: E
        get() = (entityData as Result.Success<E>).value

    /**
     * Branding sections are built straight from the entity, without the delegate.
     */
    override fun buildPlainSections(sectionBlock: SectionBlock.Branding): List<Section>? =
        sectionBlock.createSections(SectionBlock.Branding.Data(entity))

    /**
     * A failed load yields no sections instead of calling the delegate, which receives this view
     * model to read entity data.
     */
    @Throws(InterruptedException::class)
    override fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        if (entityData is Result.Failure) {
            return emptyList()
        }
        return detailPageDelegate.loadSectionItems(this, sectionBlock)
    }

    /**
     * Builds the sticky header config; without a collapsible header block the
     * header style is reset to NONE.
     */
    fun createStickyHeaderConfig(): DetailPageStickyHeaderConfig? {
        // Null unless some header block asks for a sticky header and the load succeeded; the
        // delegate may also return null.
        if (!(hasStickyHeader && entityData.isSuccess)) {
            return null
        }
        val config = detailPageDelegate.getStickyHeaderConfig(entity) ?: return null
        val headerBlock = sectionBlocks.firstOrNull { it is HeaderBlock } as HeaderBlock?
        return if ((headerBlock ?: HeaderBlock()).showLogo) {
            config
        } else {
            config.copy(logoMode = DetailPageStickyHeaderConfig.LogoMode.NONE)
        }
    }

    /**
     * Finds the per-user record in the secondary Realm by the delegate's id; an
     * IllegalArgumentException becomes null, which callers treat as no user data.
     */
    fun getEntityRecord(): EntityRecord? = try {
        findUserContent(userRealm, detailPageDelegate.getUserContentId(entity), true)
    } catch (e: IllegalArgumentException) {
        null
    }

    companion object {
        /**
         * The returned factory ignores the requested modelClass and casts the assisted instance,
         * so it must be used to obtain a DetailPageViewModel or one of its supertypes.
         */
        fun <E : Any> create(
            assistedFactory: AssistedFactory<E>,
            entityClass: Class<E>,
            entityId: String
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(entityClass, entityId) as T
        }
    }
}
