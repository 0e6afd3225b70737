/*
 * Keeps the user's favorites and notes in the user-content realm, merges them both ways with a
 * sync backend, and exports them, joined with entity data from the default realm, as a shareable
 * CSV. A sync is scheduled on the main looper after a delay. It then collects the records changed
 * since the last stored sync time on an IO thread and sends them with the user's token. On success
 * it writes the server's items back on the main thread, with their times shifted by the
 * local-minus-server clock offset. Progress is announced over EventBus: a sticky start event, then
 * a completed or failed event. The CSV path reads both realms from the current activity and hands
 * the rows to the exporter, whose success callback shares the file.
 */
package app.sync

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.arch.core.util.Function
import app.entitytype.EntityType
import model.InterestCategory
import app.config.ScreenHost
import app.data.entity.EntityRecord
import app.data.entity.EntityRepository
import sync.ChangeStamp
import repository.Entity
import events.FavoritesUpdatedEvent
import events.NotesUpdatedEvent
import events.SyncCompletedEvent
import events.SyncFailedEvent
import events.SyncStartedEvent
import app.exhibitor.Exhibitor
import match.backend.BackendHelper
import match.backend.UserProfileStore
import app.model.Event
import eventdate.EventDate
import promotion.Promotion
import trademark.Trademark
import app.model3.MatchEntity
import app.model3.ProfileEntity
import app.news.NewsItem
import util.CategoryUtils
import model.EntityKind
import app.product.Product
import app.res.AppGlobals
import app.res.OnboardingConfig
import de.elmenex.di.R
import security.keystore.KeystoreHelper
import app.share.ShareManager
import de.elmenex.messeapp.core.favorites.FavoriteSyncResource
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.CsvExporter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import io.realm.Realm
import io.realm.RealmModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Singleton, so the scheduling flag and last sync time below are shared by all callers; it also
 * serves as the exporter's callback, which is set again on each export.
 */
@Singleton
class FavoriteManager @Inject constructor(
    private val retrofitBuilder: Retrofit.Builder,
    @Named("syncFavoritesUrl") private val restResourceUrlProvider: Provider<String>,
    private val contextProvider: ScreenHost,
    private var csvFileCreator: CsvExporter,
    private val shareManager: ShareManager,
    private val settings: OnboardingConfig,
    @Named("default") private val defaultRealmProvider: Provider<Realm>,
    @Named("user-content") private val userConentRealmProvider: Provider<Realm>,
    private val userProfileHelper: UserProfileStore,
): CsvExporter.Callback {
    /**
     * True from scheduling until sync() starts; while it is true, further syncFavorites calls
     * return without scheduling another run.
     */
    private var syncScheduled = false
    /**
     * Wall-clock time at which the running or last sync started; it becomes the next baseline only
     * after a valid response, and it is sent with SyncCompletedEvent.
     */
    private var lastSyncTime = 0L

    /**
     * Registers itself as the callback before exporting, so onSuccess below receives the written
     * file; buildCsvRows returns null when no activity or realm is available, and that null is
     * handed to the exporter as is.
     */
    fun exportFavoritesCsv() {
        val rows = buildCsvRows()
        csvFileCreator.callback = this
        csvFileCreator.rows = rows
        csvFileCreator.exportFile("favoritesAndNotes.csv")
    }

    /**
     * Shares the exported file with tracking strings for the favorites tab.
     */
    override fun onSuccess(file: File) {
        shareManager.shareFile(
            file,
            AppUtils.resString(R.string.favorites_share_title),
            "Share File",
            AnalyticsTracker.ScreenType.TABS.toString(),
            AnalyticsTracker.ContentType.FAVORITES.toString(),
            "shareFavoritesCSV",
            null, null
        )
    }

    override fun onError(e: Exception?) { }

    /**
     * Builds one header row, followed by one row per favorite record whose entity still exists,
     * grouped by kind in the fixed order below; with no activity there is nothing to read and null
     * is returned.
     */
    private fun buildCsvRows(): List<List<String>>? {
        val defaultRealm = contextProvider.activity?.realm ?: return null
        val userContentRealm = contextProvider.activity?.secondaryRealm ?: return null
        val rows = mutableListOf<List<String>>()
        rows.add(buildCsvHeader())

        appendCsvRows(defaultRealm, userContentRealm, EntityKind.EXHIBITOR, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.EVENT_DATE, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.PERSON, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.NEWS_ITEM, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.PRODUCT, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.TRADEMARK, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.JOB_OFFER, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.PROMOTION, rows)
        appendCsvRows(defaultRealm, userContentRealm, EntityKind.SERIES_OF_TOPICS_USER, rows)

        return rows
    }

    /**
     * Six columns, which appendCsvRows fills in the same order: type, name, note, favorite mark,
     * description, location.
     */
    private fun buildCsvHeader(): List<String> {
        // header
        return listOf(
            AppUtils.resString(R.string.favorites_csv_header_type),
            AppUtils.resString(R.string.favorites_csv_header_name),
            AppUtils.resString(R.string.favorites_csv_header_note),
            AppUtils.resString(R.string.favorites_csv_header_favorite),
            AppUtils.resString(R.string.favorites_csv_header_description),
            AppUtils.resString(R.string.favorites_csv_header_location),
        )
    }

    /**
     * Reads the records of one kind from the user-content realm and looks up each one's entity in
     * the default realm by its realm id; records whose entity is gone produce no row.
     */
    private fun appendCsvRows(
        defaultRealm: Realm,
        userContentRealm: Realm,
        type: EntityKind,
        rows: MutableList<List<String>>,
    ) {
        val favorites = CategoryUtils.findEntityRecords(userContentRealm, type)
        // The label is resolved once per kind; getEntityLabel throws for kinds it does not list,
        // but all nine kinds passed in by buildCsvRows are listed.
        val label = getEntityLabel(type)
        for (favorite in favorites) {
            val entity = findEntityByRealmId<Entity>(defaultRealm, type, favorite.relatedEntityRealmId)
            if (entity != null) {
                val entityRow = mutableListOf<String>()
                entityRow.add(label)
                entityRow.add(getEntityName(entity))
                entityRow.add(favorite.note ?: "")
                // The favorite column holds "X" when the record's isActiveOffset is set and stays
                // empty otherwise, so a record with only a note still gets a row.
                entityRow.add(if (favorite.isActiveOffset) "X" else "")
                entityRow.add(getEntityDescription(entity))
                entityRow.add(getRelatedNames(entity))
                rows.add(entityRow)
            }
        }
    }

    /**
     * The cast is unchecked: the queried class comes from CategoryUtils for the given kind, and
     * the caller only needs the result as an Entity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Entity> findEntityByRealmId(realm: Realm, type: EntityKind, realmId: String): T? {
        return realm.where(CategoryUtils.getEntityClass(type)).equalTo("realmId", realmId).findFirst() as T?
    }

    /**
     * Picks the display name by concrete class; a null name of a profile or match entity becomes
     * an empty string, and any class not listed throws, which aborts the whole export.
     */
    private fun getEntityName(entity: Entity): String {
        return when (entity) {
            is Exhibitor -> entity.name
            is EventDate -> entity.name
            is ProfileEntity -> entity.fullName ?: ""
            is MatchEntity -> entity.displayName ?: ""
            is NewsItem -> entity.title
            is Product -> entity.name
            is Trademark -> entity.name
            is Event -> entity.title
            is Promotion -> entity.title
            is InterestCategory -> entity.name
            else -> throw IllegalArgumentException("unknown entity type: " + entity.javaClass.canonicalName)
        }
    }

    /**
     * Only exhibitors, event dates and news items carry a description; the trailing elvis turns a
     * null description into an empty cell.
     */
    private fun getEntityDescription(entity: Entity): String {
        return when (entity) {
            is Exhibitor -> entity.description
            is EventDate -> entity.description
            is ProfileEntity -> ""
            is NewsItem -> entity.teaser
            is Product -> ""
            is Trademark -> ""
            is Event -> ""
            is Promotion -> ""
            else -> ""
        } ?: ""
    }

    /**
     * Location column: an exhibitor lists all its stand names, an event date its one stand, and
     * other kinds stay empty.
     */
    private fun getRelatedNames(entity: Entity): String {
        return when (entity) {
            is Exhibitor -> {
                val size = entity.getStandBindings().size
                if (size == 0) {
                    ""
                } else {
                    // Puts ", " only between names by counting bindings against the size; stands
                    // named A and B give "A, B", and a single stand gives just its name.
                    var result = ""
                    var i = 0
                    for (binding in entity.getStandBindings()) {
                        ++i
                        result += binding.stand.name

                        if (i != size) {
                            result += ", "
                        }
                    }
                    result
                }
            }
            is EventDate -> {
                entity.stand?.name ?: ""
            }
            is ProfileEntity -> ""
            is NewsItem -> ""
            is Product -> ""
            is Trademark -> ""
            is Event -> ""
            is Promotion -> ""
            else -> ""
        } ?: ""
    }

    /**
     * Persons and match users share the person label, so both appear with the same type in the
     * CSV.
     */
    private fun getEntityLabel(type: EntityKind): String {
        return when (type) {
            EntityKind.EXHIBITOR -> AppUtils.resString(R.string.favorites_csv_type_exhibitor)
            EntityKind.EVENT_DATE -> AppUtils.resString(R.string.favorites_csv_type_event_date)
            EntityKind.PERSON -> AppUtils.resString(R.string.favorites_csv_type_person)
            EntityKind.SERIES_OF_TOPICS_USER -> AppUtils.resString(R.string.favorites_csv_type_person)
            EntityKind.NEWS_ITEM -> AppUtils.resString(R.string.favorites_csv_type_news)
            EntityKind.PRODUCT -> AppUtils.resString(R.string.favorites_csv_type_product)
            EntityKind.TRADEMARK -> AppUtils.resString(R.string.favorites_csv_type_trademark)
            EntityKind.CATEGORY -> AppUtils.resString(R.string.favorites_csv_type_category)
            EntityKind.JOB_OFFER -> AppUtils.resString(R.string.favorites_csv_type_job_offer)
            EntityKind.PROMOTION -> AppUtils.resString(R.string.favorites_csv_type_promotion)
            else -> throw IllegalArgumentException("unknown user content type: ${type.name}")
        }
    }

    /**
     * All ids get the same timestamp, and each is written in its own transaction through
     * setFavoriteStatus; nothing is sent until syncFavorites runs. Without an activity or realm
     * the call does nothing.
     */
    fun setExhibitorFavorites(exhibitorIds: Set<String>, inWishlist: Boolean) {
        val userContentRealm = contextProvider.activity?.secondaryRealm ?: return
        val now = System.currentTimeMillis()
        val type = EntityKind.EXHIBITOR
        for (exhibitorId in exhibitorIds) {
            setFavoriteStatus(userContentRealm, now, exhibitorId, inWishlist, type)
        }
    }

    /**
     * Wraps the flag and time in a ChangeStamp and stores it on the matching record, creating the
     * record if needed.
     */
    private fun setFavoriteStatus(
        userContentRealm: Realm,
        timestamp: Long,
        favoriteId: String,
        deleted: Boolean,
        userContentType: EntityKind,
    ) {
        val favoriteStatus = ChangeStamp(timestamp, deleted)
        userContentRealm.executeTransaction { realm ->
            saveFavoriteStatus(favoriteId, userContentType, favoriteStatus, realm)
        }
    }

    /**
     * Applies the server's favorites, then its notes, to the activity's realms, shifting each
     * server time by timeDiff into local clock time. Items with an unknown kind or an unparsable
     * time are logged and skipped; each remaining item is written in its own transaction.
     */
    private suspend fun updateFavorites(
        favorites: List<SyncItem>,
        notes: List<SyncItem>,
        timeDiff: Long,
    ) {
        val activity = contextProvider.activity ?: return
        val userContentRealm = activity.secondaryRealm ?: return
        val defaultRealm = activity.realm ?: return
        val sotUserJobs = mutableListOf<Job>()
        for (favorite in favorites) {
            val userContentKind = ContentKind.findByStringRep(favorite.kind)
            val type = userContentKind.toEntityType()
            if (type == null) {
                Log.e(TAG, "unknown favorite kind: ${favorite.kind}")
                continue
            }
            // parseTime returns -1 for a string that does not parse, so a negative value marks a
            // bad item here.
            val timestamp = parseTime(favorite.lastModified)
            if (timestamp < 0) {
                Log.e(
                    TAG,
                    "wrong format for last modified time of entity ${favorite.id}: ${favorite.lastModified}"
                )
                continue
            }

            // Example: server time 12:00:00 and local clock 12:00:05 give a timeDiff of 5000, so a
            // favorite changed at 11:59:00 server time is stored as 11:59:05 local.
            persistFavorite(
                userContentRealm,
                defaultRealm,
                timestamp + timeDiff,
                favorite,
                userContentKind,
                type,
            )
        }

        // Posted whenever the server sent any favorites, even if each of them was skipped.
        if (favorites.isNotEmpty()) {
            EventBus.getDefault().post(FavoritesUpdatedEvent())
        }

        for (note in notes) {
            val userContentKind = ContentKind.findByStringRep(note.kind)
            val type = userContentKind.toEntityType()
            if (type == null) {
                Log.e(TAG, "unknown favorite kind: ${note.kind}")
                continue
            }
            val timestamp = parseTime(note.lastModified)
            if (timestamp < 0) {
                Log.e(
                    TAG,
                    "wrong format for last modified time of entity ${note.id}: ${note.lastModified}"
                )
                continue
            }

            persistNote(userContentRealm, note, type, timestamp + timeDiff)

            // A note about a match user whose entity is missing from the default realm starts a
            // background load of that user; the loads run while the remaining notes are processed.
            if (note.kind == ContentKind.MATCH_PERSON.stringRep) {
                note.id?.let {
                    val matchPerson = getSotUserById(defaultRealm, it)
                    if (matchPerson == null) {
                        // the user is not known locally yet, so load it in the background
                        sotUserJobs.add(AppGlobals.scope.launch { BackendHelper.loadSotUser(it) })
                    }
                }
            }
        }

        if (notes.isNotEmpty()) {
            EventBus.getDefault().post(NotesUpdatedEvent())
        }

        // Waits for those loads, so onResponse posts SyncCompletedEvent only after every load
        // started here has finished.
        sotUserJobs.joinAll()
    }

    /**
     * Queries on the main dispatcher, where this class also writes to the activity's realms; a
     * Realm instance is bound to the thread that opened it.
     */
    private suspend fun getSotUserById(realm: Realm, id: String): MatchEntity? = withContext(Dispatchers.Main) {
        realm.where(MatchEntity::class.java).equalTo("realmId", id).findFirst()
    }

    /**
     * Writes the server's note text and its shifted time onto the record for this entity and type,
     * creating the record when none exists; the note text is replaced, not merged.
     */
    private suspend fun persistNote(
        userContentRealm: Realm,
        note: SyncItem,
        type: EntityKind,
        timestamp: Long,
    ) = withContext(Dispatchers.Main) {
        val entityId = note.id
        userContentRealm.executeTransaction { realm ->
            val favorites = EntityRepository.newBuilder().realm(realm).build()

            // The lookup filters by type, so a record of another type with the same id is not
            // reused.
            val entityRecord =
                favorites.findRelated(entityId) { it.userContentType == type }
                    ?: CategoryUtils.createEntityRecord(realm, type, entityId)
            // The record is expected to be non-null here, either found or freshly created.
            entityRecord!!.noteTimestamp = timestamp
            entityRecord.note = note.text
            favorites.close()
        }
    }

    /**
     * Stores the server's favorite flag and its shifted time; the item must carry a deleted flag,
     * because a null one throws.
     */
    private suspend fun persistFavorite(
        userContentRealm: Realm,
        defaultRealm: Realm,
        timestamp: Long,
        favorite: SyncItem,
        userContentKind: ContentKind?,
        type: EntityKind,
    ) = withContext(Dispatchers.Main) {
        val state = ChangeStamp(timestamp, favorite.deleted!!)

        // Category favorites arrive with the backend category id and a kind such as
        // "productcategory". They are stored under the local category's id, which is found by
        // categoryId and by the type name mapped from that kind. If no local category matches, the
        // item is dropped without a log.
        val entityId = if (type == EntityKind.CATEGORY) {
            val category = defaultRealm.where(InterestCategory::class.java)
                .equalTo("categoryId", favorite.id)
                .equalTo(
                    "categoryTypeName",
                    userContentKind.toCategoryType().name
                ).findFirst() ?: return@withContext
            category.id
        } else {
            favorite.id
        }
        // One transaction per favorite.
        userContentRealm.executeTransaction { realm ->
            saveFavoriteStatus(entityId, type, state, realm)
        }
    }

    /**
     * Must run inside a write transaction on userContentRealm, and both callers pass the realm of
     * an open executeTransaction. Finds the record for this id and type or creates it, applies the
     * stamp, then closes the repository.
     */
    private fun saveFavoriteStatus(
        favoriteId: String?,
        userContentType: EntityKind,
        favoriteStatus: ChangeStamp,
        userContentRealm: Realm,
    ) {
        val favorites = EntityRepository.newBuilder().realm(userContentRealm).build()
        var entityRecord = favorites.findRelated(
            favoriteId
        ) { it.userContentType == userContentType }
        if (entityRecord == null) {
            entityRecord = CategoryUtils.createEntityRecord(
                userContentRealm,
                userContentType,
                favoriteId
            )
        }
        entityRecord!!.applyState(favoriteStatus)
        favorites.close()
    }

    /**
     * Returns the exhibitor ids from the user-content realm as a new set; without an activity or
     * realm the set is empty.
     */
    fun getExhibitorIds(): Set<String> {
        val userContentRealm = contextProvider.activity?.secondaryRealm ?: return emptySet()
        val exhibitorIds = CategoryUtils.getAllIds(userContentRealm, EntityKind.EXHIBITOR)
        return HashSet(Arrays.asList(*exhibitorIds))
    }

    /**
     * JvmOverloads lets Java callers omit the delay. The request fails at once with
     * SyncFailedEvent unless the user is logged in and isShowHintBubbles is set, and a second call
     * while one is pending only logs. Otherwise the sticky start event is posted and sync() is
     * launched after the delay; the default of 5 s becomes 5000 ms.
     */
    @JvmOverloads
    fun syncFavorites(delayInS: Int = 5) {
        if (!BackendHelper.isLoggedInStored() || !settings.isShowHintBubbles) {
            EventBus.getDefault().post(SyncFailedEvent())
            return
        }
        if (syncScheduled) {
            Log.d(TAG, "favorite sync already scheduled")
            return
        }
        syncScheduled = true
        EventBus.getDefault().postSticky(SyncStartedEvent())
        Log.d(TAG, "favorite sync scheduled")
        // The delay merges several quick calls into one run, because later calls return while the
        // flag is set.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            AppGlobals.scope.launch {
                sync()
            }
        }, (delayInS * 1000).toLong())
    }

    /**
     * Runs on the IO dispatcher and opens its own realms from the providers instead of using the
     * activity's; both are closed right after collecting.
     */
    private suspend fun sync() = withContext(Dispatchers.IO) {
        // Captured before the changes are collected: once it is stored as the baseline, any local
        // change made after this moment has a later timestamp and is picked up by the next sync.
        lastSyncTime = System.currentTimeMillis()
        // Cleared here, not at the end, so a call that arrives while the request runs schedules a
        // new sync.
        syncScheduled = false

        val userProfile = userProfileHelper.loadUserProfile()
        val userId = userProfile?.id
        // Each early exit removes the sticky start event before posting the failure, so listeners
        // stop showing a running sync.
        if (userId == null) {
            EventBus.getDefault().removeStickyEvent(SyncStartedEvent::class.java)
            EventBus.getDefault().post(SyncFailedEvent())
            return@withContext
        }

        // Without a stored token the sync ends with a failure event and no request.
        val jwtToken = KeystoreHelper.get("jwt_app_device") ?: run {
            EventBus.getDefault().removeStickyEvent(SyncStartedEvent::class.java)
            EventBus.getDefault().post(SyncFailedEvent())
            return@withContext
        }

        val preferences = AppUtils.getPreferences()

        // 0 on the first sync, so every record with a positive timestamp counts as changed.
        val lastSyncTimestamp = preferences.getLong("lastFavSyncTimestamp", 0)
        val favoriteItems: MutableList<SyncItem>
        val noteItems: MutableList<SyncItem>
        defaultRealmProvider.get().use { defaultRealm ->
            userConentRealmProvider.get().use { userContentRealm ->
                favoriteItems = collectChangedFavorites(defaultRealm, userContentRealm, lastSyncTimestamp)
                noteItems = collectChangedNotes(defaultRealm, userContentRealm, lastSyncTimestamp)
            }
        }

        val syncRequest = SyncRequest()
        syncRequest.changedFavorites = favoriteItems
        syncRequest.changedNotes = noteItems
        syncRequest.currentTime = formatTime(System.currentTimeMillis())
        syncRequest.lastSyncTime = formatTime(lastSyncTimestamp)
        // A password, read from the keystore, is sent only in the username-and-remember-password
        // login mode; otherwise the field is null.
        syncRequest.password = if (settings.loginMode == OnboardingConfig.LoginMode.USERNAME_AND_REMEMBER_PASSWORD) KeystoreHelper.get("login_password") else null

        // Built for each sync, so the base URL is read from its provider every time.
        val retrofit = retrofitBuilder
            .baseUrl(restResourceUrlProvider.get())
            .build()
        val syncResource = retrofit.create(FavoriteSyncResource::class.java)
        val response: Response<SyncResponse>
        // Exceptions from the call or from handling the response go to onFailure; an unsuccessful
        // HTTP status is handled inside onResponse.
        try {
            response = syncResource.syncFavorites(jwtToken, userId, syncRequest)

            onResponse(response)
        } catch (e: Exception) {
            onFailure(e)
        }
    }

    /**
     * Notes are collected for nine kinds; categories contribute no notes. Each record's realm id
     * is sent as is, unlike favorites of persons and match users, which are resolved through their
     * entities.
     */
    private fun collectChangedNotes(
        defaultRealm: Realm,
        userContentRealm: Realm,
        lastSyncTimestamp: Long,
    ): MutableList<SyncItem> {
        val changedNotes = mutableListOf<SyncItem>()
        addChangedNotes(userContentRealm, EntityKind.EXHIBITOR, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.PRODUCT, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.TRADEMARK, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.EVENT_DATE, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.JOB_OFFER, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.PROMOTION, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.NEWS_ITEM, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.PERSON, changedNotes, lastSyncTimestamp)
        addChangedNotes(userContentRealm, EntityKind.SERIES_OF_TOPICS_USER, changedNotes,
            lastSyncTimestamp
        )
        return changedNotes
    }

    /**
     * The comparison is strictly greater, so a note stamped exactly at the last sync time is not
     * sent again.
     */
    private fun addChangedNotes(
        userContentRealm: Realm,
        type: EntityKind,
        list: MutableList<SyncItem>,
        timestamp: Long,
    ) {
        val records = userContentRealm.where(EntityRecord::class.java)
            .equalTo("typeString", type.name)
            .greaterThan("noteTimestamp", timestamp)
            .findAll()
        for (record in records) {
            val item = SyncItem()
            item.id = record.relatedEntityRealmId
            // All kinds passed in by collectChangedNotes and collectChangedFavorites have a
            // mapping in toContentKind.
            item.kind = type.toContentKind().stringRep
            item.lastModified = formatTime(record.noteTimestamp)
            item.text = record.note
            list.add(item)
        }
    }

    /**
     * Works like addChangedNotes but filters on favoriteTimestamp and sends the state's time and
     * deleted flag, so removals are synced as deletions instead of being left out.
     */
    private fun addChangedFavorites(
        userContentRealm: Realm,
        type: EntityKind,
        list: MutableList<SyncItem>,
        timestamp: Long,
    ) {
        val records = userContentRealm.where(EntityRecord::class.java)
            .equalTo("typeString", type.name)
            .greaterThan("favoriteTimestamp", timestamp)
            .findAll()
        for (record in records) {
            val item = SyncItem()
            item.id = record.relatedEntityRealmId
            item.kind = type.toContentKind().stringRep
            val state = record.state
            item.lastModified = formatTime(state.timestamp)
            item.deleted = state.isDeleted
            list.add(item)
        }
    }

    /**
     * Runs on the main thread and clears the sticky start event first; a non-2xx status then posts
     * failure, logs and shows a toast. A null body or an unparsable server time ends the sync with
     * neither a completed nor a failed event and keeps the old baseline.
     */
    private suspend fun onResponse(response: Response<SyncResponse>) = withContext(Dispatchers.Main) {
        EventBus.getDefault().removeStickyEvent(SyncStartedEvent::class.java)
        if (!response.isSuccessful) {
            EventBus.getDefault().post(SyncFailedEvent())
            Log.e(
                TAG,
                "favorite synchronization failed: " + response.code() + " " + response.message()
            )
            Toast.makeText(
                contextProvider.context,
                R.string.favorites_sync_failed, Toast.LENGTH_SHORT
            ).show()
            return@withContext
        }
        val syncResponse = response.body() ?: return@withContext

        // The server's current time and the local time read right after it give the clock offset
        // passed to updateFavorites.
        val currentTimeString = syncResponse.currentTime
        val localTimeStamp = System.currentTimeMillis()
        val serverTimeStamp = parseTime(currentTimeString)
        if (serverTimeStamp < 0) {
            Log.e(TAG, "wrong format for backend current time: $currentTimeString")
            return@withContext
        }

        val preferences = AppUtils.getPreferences()
        // The baseline moves to the start time of this sync only once the response and its server
        // time are valid.
        preferences.edit().putLong("lastFavSyncTimestamp", lastSyncTime).apply()

        val serverFavorites = syncResponse.favorites
        val serverNotes = syncResponse.notes

        updateFavorites(serverFavorites, serverNotes, localTimeStamp - serverTimeStamp)
        // The completed event carries the start time of this sync, the same value stored as the
        // baseline.
        EventBus.getDefault().post(SyncCompletedEvent(lastSyncTime))
        Log.i(TAG, "favorite synchronization successful")
    }

    /**
     * Performs the same cleanup as the non-2xx branch of onResponse: it clears the sticky event,
     * posts failure, logs the exception and shows a toast.
     */
    private suspend fun onFailure(e: Throwable) = withContext(Dispatchers.Main) {
        EventBus.getDefault().removeStickyEvent(SyncStartedEvent::class.java)
        EventBus.getDefault().post(SyncFailedEvent())
        Log.e(TAG, "favorite synchronization failed", e)
        Toast.makeText(contextProvider.context, R.string.favorites_sync_failed, Toast.LENGTH_SHORT).show()
    }

    /**
     * Plain kinds are read from the record ids alone. Categories, persons and match users go
     * through addChangedEntities, which sends the entity's own id and derives the kind, and leaves
     * out records whose entity is missing from the default realm.
     */
    private fun collectChangedFavorites(
        defaultRealm: Realm,
        userContentRealm: Realm,
        lastSyncTimestamp: Long,
    ): MutableList<SyncItem> {
        val changedFavorites = mutableListOf<SyncItem>()
        addChangedFavorites(userContentRealm, EntityKind.EXHIBITOR, changedFavorites, lastSyncTimestamp)
        addChangedFavorites(userContentRealm, EntityKind.PRODUCT, changedFavorites, lastSyncTimestamp)
        addChangedFavorites(userContentRealm, EntityKind.TRADEMARK, changedFavorites, lastSyncTimestamp)
        addChangedFavorites(userContentRealm, EntityKind.EVENT_DATE, changedFavorites, lastSyncTimestamp)
        addChangedFavorites(userContentRealm, EntityKind.JOB_OFFER, changedFavorites, lastSyncTimestamp)
        addChangedFavorites(userContentRealm, EntityKind.PROMOTION, changedFavorites, lastSyncTimestamp)
        addChangedFavorites(userContentRealm, EntityKind.NEWS_ITEM, changedFavorites, lastSyncTimestamp)
        addChangedEntities(
            defaultRealm,
            userContentRealm,
            changedFavorites,
            lastSyncTimestamp,
            EntityKind.CATEGORY,
            InterestCategory::class.java,
            "realmId",
            this::getCategoryId,
            this::getCategoryKind
        )
        addChangedEntities(
            defaultRealm,
            userContentRealm,
            changedFavorites,
            lastSyncTimestamp,
            EntityKind.PERSON,
            ProfileEntity::class.java,
            "realmId",
            this::getPersonId,
            this::getPersonKind
        )
        addChangedEntities(
            defaultRealm,
            userContentRealm,
            changedFavorites,
            lastSyncTimestamp,
            EntityKind.SERIES_OF_TOPICS_USER,
            MatchEntity::class.java,
            "realmId",
            this::getMatchPersonId,
            this::getMatchPersonKind
        )
        return changedFavorites
    }

    /**
     * The outgoing category id is the backend categoryId, which persistFavorite maps back to the
     * local id for incoming items.
     */
    private fun getCategoryId(category: InterestCategory): String {
        return category.categoryId
    }

    /**
     * The kind comes from the category's type, so a product category is sent as "productcategory";
     * types outside the four mapped ones go out as the unknown kind.
     */
    private fun getCategoryKind(category: InterestCategory): ContentKind {
        return category.categoryType.toCategoryKind()
    }

    private fun getPersonId(profile: ProfileEntity): String {
        return profile.id
    }

    /**
     * The parameter is nullable and unused so the method fits the kindExtractor shape; the kind is
     * fixed.
     */
    private fun getPersonKind(profile: ProfileEntity?): ContentKind {
        return ContentKind.PERSON
    }

    private fun getMatchPersonId(matchEntity: MatchEntity): String {
        return matchEntity.id
    }

    private fun getMatchPersonKind(matchEntity: MatchEntity?): ContentKind {
        return ContentKind.MATCH_PERSON
    }

    /**
     * Generic over the entity class: the two extractors give the id and kind to send for each
     * entity, while the time and deleted flag come from the state of its record.
     */
    private fun <T> addChangedEntities(
        defaultRealm: Realm,
        userContentRealm: Realm,
        list: MutableList<SyncItem>,
        timestamp: Long,
        entityType: EntityKind,
        entityClass: Class<T>,
        idField: String,
        idExtractor: Function<T, String>,
        kindExtractor: Function<T, ContentKind>
    ) where T : RealmModel, T : Entity {
        val changed = queryEntitiesById(
            defaultRealm,
            userContentRealm,
            "favoriteTimestamp",
            timestamp,
            entityType,
            entityClass,
            idField
        )

        for (entry in changed.entries) {
            val person = entry.value
            val kind = kindExtractor.apply(person)
            val item = SyncItem()
            item.id = idExtractor.apply(person)
            item.kind = kind.stringRep
            val state = entry.key.state
            item.lastModified = formatTime(state.timestamp)
            item.deleted = state.isDeleted
            list += item
        }
    }

    // pairs each changed record with its entity by looking the entity up by id
    private fun <T> queryEntitiesById(
        defaultRealm: Realm,
        userContentRealm: Realm,
        timestampField: String,
        timestamp: Long,
        type: EntityKind,
        entityClass: Class<T>,
        idField: String,
    ): Map<EntityRecord, T> where T : RealmModel, T : Entity {
        val records = userContentRealm.where(EntityRecord::class.java)
            .equalTo("typeString", type.name)
            .greaterThan(timestampField, timestamp)
            .findAll()
        // The entities are fetched with one in-query over all record ids rather than one query per
        // record.
        val ids = records.map { it.relatedEntityRealmId }
        val entities = defaultRealm.where(entityClass).`in`(idField, ids.toTypedArray()).findAll()
        val entitiesById = entities.associateBy { it.id }
        // The result is keyed by record. Records whose entity is not found are left out.
        return records.mapNotNull { record ->
            entitiesById[record.relatedEntityRealmId]?.let { record to it }
        }.toMap()
    }

    /**
     * Creates a new formatter on each call, since SimpleDateFormat instances are not thread-safe
     * and this runs on both IO and main threads. Output has seconds resolution in the device's
     * default time zone, so milliseconds are dropped.
     */
    private fun formatTime(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(time))
    }

    /**
     * Inverse of formatTime; -1 signals a string that does not parse, and callers check for it.
     */
    private fun parseTime(time: String?): Long {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).time
        } catch (e: ParseException) {
            -1L
        }
    }

    /**
     * Used only for category favorites, whose kinds are exactly the four listed; any other kind
     * throws.
     */
    private fun ContentKind?.toCategoryType(): EntityType {
        return when (this) {
            ContentKind.EXHIBITOR_CATEGORY -> EntityType.EXHIBITOR
            ContentKind.PRODUCT_CATEGORY -> EntityType.PRODUCT
            ContentKind.JOB_OFFER_CATEGORY -> EntityType.JOBOFFER
            ContentKind.NEWS_CATEGORY -> EntityType.NEWS
            else -> throw IllegalArgumentException("No matching CategoryType for userContentKind: $this")
        }
    }

    /**
     * Inverse of toCategoryType, used for outgoing category favorites.
     */
    private fun EntityType.toCategoryKind(): ContentKind {
        return when (this) {
            EntityType.EXHIBITOR -> ContentKind.EXHIBITOR_CATEGORY
            EntityType.PRODUCT -> ContentKind.PRODUCT_CATEGORY
            EntityType.JOBOFFER -> ContentKind.JOB_OFFER_CATEGORY
            EntityType.NEWS -> ContentKind.NEWS_CATEGORY
            else -> ContentKind.UNKNOWN
        }
    }

    /**
     * Maps local kinds to the kinds exchanged with the backend; SERIES_OF_TOPICS_USER pairs with
     * MATCH_PERSON.
     */
    private fun EntityKind.toContentKind(): ContentKind {
        return when (this) {
            EntityKind.EXHIBITOR -> ContentKind.EXHIBITOR
            EntityKind.EVENT_DATE -> ContentKind.EVENT_DATE
            EntityKind.PERSON -> ContentKind.PERSON
            EntityKind.SERIES_OF_TOPICS_USER -> ContentKind.MATCH_PERSON
            EntityKind.NEWS_ITEM -> ContentKind.NEWS
            EntityKind.PRODUCT -> ContentKind.PRODUCT
            EntityKind.TRADEMARK -> ContentKind.TRADEMARK
            EntityKind.JOB_OFFER -> ContentKind.JOB_OFFER
            EntityKind.PROMOTION -> ContentKind.PROMOTION
            else -> ContentKind.UNKNOWN
        }
    }

    /**
     * Returns null for the unknown kind or an unrecognised string, which makes updateFavorites
     * skip the item. All four category kinds collapse to CATEGORY, and persistFavorite keeps the
     * original kind separately for its category lookup.
     */
    private fun ContentKind?.toEntityType(): EntityKind? {
        return when (this) {
            ContentKind.EXHIBITOR -> EntityKind.EXHIBITOR
            ContentKind.EVENT_DATE -> EntityKind.EVENT_DATE
            ContentKind.PRODUCT -> EntityKind.PRODUCT
            ContentKind.TRADEMARK -> EntityKind.TRADEMARK
            ContentKind.NEWS -> EntityKind.NEWS_ITEM
            ContentKind.JOB_OFFER -> EntityKind.JOB_OFFER
            ContentKind.PROMOTION -> EntityKind.PROMOTION
            ContentKind.EXHIBITOR_CATEGORY,
            ContentKind.PRODUCT_CATEGORY,
            ContentKind.JOB_OFFER_CATEGORY,
            ContentKind.NEWS_CATEGORY -> EntityKind.CATEGORY
            ContentKind.PERSON -> EntityKind.PERSON
            ContentKind.MATCH_PERSON -> EntityKind.SERIES_OF_TOPICS_USER
            else -> null
        }
    }

    /**
     * stringRep is the kind string exchanged with the backend in both directions.
     */
    private enum class ContentKind(val stringRep: String) {
        EXHIBITOR("organization"),
        PRODUCT("product"),
        TRADEMARK("trademark"),
        EVENT_DATE("eventdate"),
        NEWS("news"),
        JOB_OFFER("joboffer"),
        PROMOTION("promotion"),

        EXHIBITOR_CATEGORY("organizationcategory"),
        PRODUCT_CATEGORY("productcategory"),
        JOB_OFFER_CATEGORY("joboffercategory"),
        NEWS_CATEGORY("newscategory"),
        PERSON("person"),
        MATCH_PERSON("sotuser"),
        UNKNOWN("unknown");

        companion object {
            /**
             * The match is case-insensitive; it returns null for null or any unlisted string, and
             * the first matching entry otherwise.
             */
            fun findByStringRep(stringRep: String?): ContentKind? {
                return entries.find { it.stringRep.equals(stringRep, ignoreCase = true) }
            }
        }
    }

    companion object {
        private val TAG = FavoriteManager::class.java.simpleName
    }
}
