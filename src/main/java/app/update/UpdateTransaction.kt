/*
 * Applies a downloaded content update to Realm inside one transaction, and chooses a plan from the
 * update modes the caller sets. A caller fills statusMap, the modes and the ignore-cache flag,
 * then hands the object to Realm, which calls execute and afterwards onSuccess or onError. execute
 * dispatches to the full, news or topic-switcher plan. Each plan runs parse steps in a fixed order
 * and checks the thread's interrupt flag before each one, and most steps post a progress event
 * before parsing. Steps read files named by statusMap and throw MessageException when a parser
 * fails, while finish runs cleanup and reports cancellation.
 */
package app.update

import android.util.Log
import androidx.arch.core.util.Function
import app.coroutines.createScope
import app.data.realm.FileEntry
import app.melnorio.MelnoRioParser
import app.interests2.LoginChecker
import app.news.NewsSource
import app.news.sync.NewsParser
import app.news.sync.NewsSourceParser
import app.news.sync.RssNewsParser
import app.news.sync.TwitterNewsParser
import app.news.video.VimeoNewsParser
import app.news.video.YoutubeNewsParser
import app.notifications2.UpdateNotificationTemplates
import app.notifications3.FetchLocalNotifications
import app.product2.ProductXmlParser
import app.promotion.PromotionSync
import app.res.AppGlobals
import app.res.OnboardingConfig
import app.res.ResourceIds
import events.ProgressUpdateEvent
import events.RealmUpdateFinishedEvent
import categories.CategoryParser
import cleanup.UpdateCleanup
import customentities.CustomEntityParser
import de.elmenex.messeapp.core.tools.ContentBooker
import download.FileDownloadTask
import download.Webservice
import download.WebserviceDescriptor
import app.event.xml.EventXmlParser
import exhibitors.ExhibitorParser
import repository.BitmaskFlag
import halls.HallParser
import io.realm.Realm
import io.realm.RealmResults
import javax.inject.Inject
import jobs.sync.JobOfferParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import match.backend.BackendHelper
import app.entitytype.EntityType
import org.greenrobot.eventbus.EventBus
import app.error.MessageException
import persons.PersonFunctionParser
import persons.PersonParser
import routing.RoutingParser
import sponsor.parsing.SponsorParser
import topicswitcher.TopicSwitcherConfigParser
import trademarks.TrademarkParser

/**
 * Runs one content update as a Realm transaction: execute parses, onSuccess or onError posts the
 * final RealmUpdateFinishedEvent, and progress goes out on the default EventBus.
 */
class UpdateTransaction @Inject constructor(
        private val updateManager: UpdateManager,
        private val downloadVersionableFilesTask: FileDownloadTask,
        private val updateNotificationTemplates: UpdateNotificationTemplates,
        private val fetchLocalNotifications: FetchLocalNotifications,
        private val isLoggedIn: LoginChecker,
        private val appScope: CoroutineScope,
) : Realm.Transaction, Realm.Transaction.OnError,
        Realm.Transaction.OnSuccess, CoroutineScope by createScope("UpdateTransaction") {

    companion object {
        /**
         * Copies the live query results for all FileEntry rows into an ArrayList, so the returned
         * list keeps its own size and order even if the Realm results change later.
         */
        private fun findAllEntries(realm: Realm): List<FileEntry> =
                ArrayList(realm.where(FileEntry::class.java).findAll())

        /**
         * Runs the same query and copy as findAllEntries, with an explicit RealmResults variable;
         * buildEntriesListMapper reaches it through a function reference.
         */
        private fun findAllEntriesList(realm: Realm): List<FileEntry> {
            val results: RealmResults<FileEntry> = realm.where(FileEntry::class.java).findAll()
            return ArrayList(results)
        }
    }

    /**
     * Is passed to the download task's setForce before each start; set it through
     * setIgnoreCacheFlag before execute runs.
     */
    private var ignoreCache: Boolean = false
    /**
     * Holds descriptors keyed by webservice, and the parse steps read their filePath. A webservice
     * without an entry has its step skipped silently, with no progress event. With an empty map, a
     * full update runs only the steps that never consult the map, such as navigation, routing and
     * news.
     */
    var statusMap: Map<Webservice, WebserviceDescriptor> = mapOf()
    /**
     * Decides which plan execute runs and whether parsers force a refresh. setUpdateMode replaces
     * the whole set, so it must be called before addUpdateMode, or the added modes are lost.
     */
    private var updateModes: MutableSet<UpdateManager.UpdateType> = mutableSetOf()
    /**
     * Becomes true in finish once cleanup has run.
     */
    private var finished: Boolean = false

    private fun parseNavigation(realm: Realm) {
        postProgress(ResourceIds.progressNavigation)

        // Passes whether FORCE_UPDATE is among the modes and whether emergency supply is on; a
        // false result aborts the whole transaction.
        if (!MelnoRioParser(realm).updateFromNavigation(updateModes.contains(
                UpdateManager.UpdateType.FORCE_UPDATE), isEmergencySupply()))
            throw MessageException("parse navigation failed")
    }

    /**
     * Syncs every stored NewsSource according to its type. Native sources throw on failure
     * whatever failOnError says. RSS, Twitter, Vimeo and YouTube sources throw only when
     * failOnError is true; otherwise the failure is logged and the loop moves on. For example, in
     * a full update (failOnError false) a failing RSS source is logged and later sources still
     * sync, while in a news update the same failure ends the transaction.
     */
    private fun parseNews(realm: Realm, failOnError: Boolean) {
        postProgress(ResourceIds.progressNews)

        // Both plans run parseNewsSources first, so this query sees the freshly stored source
        // list.
        val sources = realm.where(NewsSource::class.java).findAll()

        sources.forEach { source ->
            var success = true

            // Types other than the five handled here fall into the empty branch and are skipped
            // without a sync.
            when (source.getType()) {
                NewsSource.Type.NATIVE -> {
                    success = NewsParser(realm, source).update(updateModes.contains(UpdateManager.UpdateType.FORCE_UPDATE))
                    if (!success)
                        throw MessageException("parse native news failed")
                }
                NewsSource.Type.RSS -> {
                    success = RssNewsParser.syncRssNews(realm, source)
                    if (!success) {
                        if (failOnError)
                            throw MessageException("parse rss news failed, source: " + source.getUrl())
                        else
                            Log.e("UpdateTransaction", "parse rss news failed, source: " + source.getUrl())
                    }
                }
                NewsSource.Type.TWITTER -> {
                    success = TwitterNewsParser.syncTwitterNews(realm, source)
                    if (!success) {
                        if (failOnError)
                            throw MessageException("parse twitter news failed, source: " + source.getUrl())
                        else
                            Log.e("UpdateTransaction", "parse twitter news failed, source: " + source.getUrl())
                    }
                }
                NewsSource.Type.VIMEO -> {
                    success = VimeoNewsParser.syncVimeoNews(realm, source)
                    if (!success) {
                        if (failOnError)
                            throw MessageException("parse vimeo news failed, source: " + source.getUrl())
                        else
                            Log.e("UpdateTransaction", "parse vimeo news failed, source: " + source.getUrl())
                    }
                }
                NewsSource.Type.YOUTUBE -> {
                    success = YoutubeNewsParser.syncYoutubeNews(realm, source)
                    if (!success) {
                        if (failOnError)
                            throw MessageException("parse youtube news failed, source: " + source.getUrl())
                        else
                            Log.e("UpdateTransaction", "parse youtube news failed, source: " + source.getUrl())
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Refreshes the stored news sources and forces the refresh under FORCE_UPDATE; failOnError
     * decides between aborting the transaction and only logging the failure.
     */
    private fun parseNewsSources(realm: Realm, failOnError: Boolean) {
        postProgress(ResourceIds.progressNews)

        val success = NewsSourceParser(realm).update(updateModes.contains(UpdateManager.UpdateType.FORCE_UPDATE))
        if (!success) {
            if (failOnError)
                throw MessageException("parse news sources failed")
            else
                Log.e("UpdateTransaction", "parse news sources failed")
        }
    }

    private fun parsePersonFunctions(realm: Realm) {
        // A missing descriptor means this webservice has nothing to parse in this run, so the step
        // returns before it posts progress; the other file-based steps follow the same pattern.
        val descriptor = statusMap[Webservice.PERSON_FUNCTIONS] ?: return

        postProgress(ResourceIds.progressPersonFunctions)

        if (!PersonFunctionParser.readFromFile(descriptor.filePath, realm))
            throw MessageException("parse person functions failed")
    }

    private fun parsePersons(realm: Realm) {
        val descriptor = statusMap[Webservice.PERSONS] ?: return

        postProgress(ResourceIds.progressPersons)

        if (!PersonParser.readFromFile(descriptor.filePath, realm))
            throw MessageException("parse persons failed")
    }

    private fun parseProducts(realm: Realm) {
        val descriptor = statusMap[Webservice.PRODUCTS] ?: return

        postProgress(ResourceIds.progressProducts)

        if (!ProductXmlParser.readProductsFromFile(descriptor.filePath, realm))
            throw MessageException("parse products failed")
    }

    /**
     * Posts the search message but fetches promotions, forcing under FORCE_UPDATE. No result is
     * checked here, so only an exception from PromotionSync could abort the transaction.
     */
    private fun parseSearch(realm: Realm) {
        postProgress(ResourceIds.progressSearch)

        PromotionSync(realm).fetchPromotions(updateModes.contains(UpdateManager.UpdateType.FORCE_UPDATE))
    }

    /**
     * Does not consult statusMap; executeFullUpdate calls it only when the schedule mode is FULL.
     */
    private fun parseRouting(realm: Realm) {
        postProgress(ResourceIds.progressRouting)

        if (!RoutingParser(realm).update(updateModes.contains(UpdateManager.UpdateType.FORCE_UPDATE)))
            throw MessageException("parse routing failed")
    }

    private fun parseSponsors(realm: Realm) {
        val descriptor = statusMap[Webservice.SPONSORS] ?: return

        postProgress(ResourceIds.progressSponsors)

        if (!SponsorParser.readSponsorsFromFile(descriptor.filePath, realm))
            throw MessageException("parse sponsors failed")
    }

    /**
     * Unlike the other steps it posts no progress event; a false parse result aborts the
     * transaction.
     */
    private fun parseTopicSwitcher(realm: Realm) {

        val success = TopicSwitcherConfigParser(realm).parse()

        if (!success)
            throw MessageException("parse topicswitcher config failed")
    }

    private fun parseTrademarks(realm: Realm) {
        val descriptor = statusMap[Webservice.TRADEMARKS] ?: return

        postProgress(ResourceIds.progressTrademarks)

        if (!TrademarkParser.readFromFile(descriptor.filePath, realm))
            throw MessageException("parse trademarks failed")
    }

    /**
     * Creates a fresh event for each step that carries only the message resource id, so listeners
     * can show which step is running.
     */
    private fun postProgress(resId: Int) {
        val progress = ProgressUpdateEvent()
        progress.messageResId = resId
        EventBus.getDefault().post(progress)
    }

    /**
     * Both mappers yield a Function that lists all FileEntry rows of the realm it receives; the
     * download task gets one of them together with updateManager.
     */
    private fun buildEntriesMapper() = Function<Realm, List<FileEntry>> { findAllEntries(it) }
    private fun buildEntriesListMapper() = Function(::findAllEntriesList)

    private fun executeFullUpdate(realm: Realm) {
        // Emergency supply only refreshes the navigation.
        if (isEmergencySupply()) {
            if (!isCancelled) parseNavigation(realm)

            // Returning here skips the booker refresh, sponsors, the download task and every other
            // step.
            return
        }

        // The booker is refreshed for any schedule mode other than NONE, while routing below
        // requires FULL.
        if (AppGlobals.getCache().getConfig().scheduleMode != OnboardingConfig.ScheduleMode.NONE)
            ContentBooker.refresh()

        if (!isCancelled) parseNavigation(realm)
        if (!isCancelled) parseSponsors(realm)

        // The force flag follows ignoreCache; the task starts between sponsors and the category
        // steps, and isCancelled does not guard it.
        downloadVersionableFilesTask.setForce(ignoreCache)
        downloadVersionableFilesTask.start(buildEntriesMapper(), updateManager)

        // Each category step pairs a webservice with the entity type and bitmask flag that
        // CategoryParser stores, and the order of these calls sets the order of the progress
        // messages.
        if (!isCancelled) parseCategories(realm, Webservice.CATEGORIES, EntityType.EXHIBITOR, BitmaskFlag.EXHIBITOR_CATEGORY, ResourceIds.progressExhibitorCategories)
        if (!isCancelled) parseCategories(realm, Webservice.STAND_BINDING_CATEGORIES, EntityType.STAND_BINDING, BitmaskFlag.STAND_BINDING_CATEGORY, ResourceIds.progressStandBindingCategories)
        if (!isCancelled) parseCategories(realm, Webservice.EVENT_CATEGORIES, EntityType.EVENT, BitmaskFlag.EVENT_CATEGORY, ResourceIds.progressEventCategories)
        if (!isCancelled) parseCategories(realm, Webservice.EVENTDATE_CATEGORIES, EntityType.EVENTDATE, BitmaskFlag.EVENT_DATE_CATEGORY, ResourceIds.progressEventDateCategories)
        if (!isCancelled) parseCategories(realm, Webservice.PRODUCT_CATEGORIES, EntityType.PRODUCT, BitmaskFlag.PRODUCT_CATEGORY, ResourceIds.progressProductCategories)
        if (!isCancelled) parseCategories(realm, Webservice.TRADEMARK_CATEGORIES, EntityType.TRADEMARK, BitmaskFlag.TRADEMARK_CATEGORY, ResourceIds.progressTrademarkCategories)
        if (!isCancelled) parseCategories(realm, Webservice.NEWS_CATEGORIES, EntityType.NEWS, BitmaskFlag.NEWS_CATEGORY, ResourceIds.progressNewsCategories)
        if (!isCancelled) parseCategories(realm, Webservice.CUSTOM_ENTITY_CATEGORIES, EntityType.CUSTOM_ENTITY, BitmaskFlag.CUSTOM_ENTITY_CATEGORY, ResourceIds.progressCustomEntityCategories)
        if (!isCancelled) parseCategories(realm, Webservice.PERSON_CATEGORIES, EntityType.PERSON, BitmaskFlag.PERSON_CATEGORY, ResourceIds.progressPersonCategories)
        if (!isCancelled) parseCategories(realm, Webservice.SOTUSER_CATEGORIES, EntityType.SOTUSER, BitmaskFlag.SOTUSER_CATEGORY, ResourceIds.progressSotUserCategories)
        if (!isCancelled) parseCategories(realm, Webservice.MATCH_CATEGORIES, EntityType.MATCH, BitmaskFlag.MATCH_CATEGORY, ResourceIds.progressMatchCategories)
        if (!isCancelled) parseCategories(realm, Webservice.JOBOFFER_CATEGORIES, EntityType.JOBOFFER, BitmaskFlag.JOB_OFFER, ResourceIds.progressJobOfferCategories)
        // Halls are parsed after all categories and before products, persons and exhibitors.
        if (!isCancelled) parseHalls(realm)

        if (!isCancelled && AppGlobals.getCache().getConfig().scheduleMode == OnboardingConfig.ScheduleMode.FULL)
            parseRouting(realm)

        if (!isCancelled) parseProducts(realm)
        if (!isCancelled) parseTrademarks(realm)
        if (!isCancelled) parsePersons(realm)
        if (!isCancelled) parsePersonFunctions(realm)
        if (!isCancelled) parseExhibitors(realm)
        if (!isCancelled) parseNewsSources(realm, false)
        if (!isCancelled) parseNews(realm, false)
        if (!isCancelled) parseEvents(realm)
        if (!isCancelled) parseCustomEntities(realm)

        // Profile data is refreshed only when the profile config is enabled.
        if (!isCancelled) {
            if (AppGlobals.getCache().getProfileConfig().isEnabled)
                BackendHelper.refreshProfileData()
        }

        if (!isCancelled) parseMaps(realm)
        if (!isCancelled) parseSearch(realm)

        if (!isCancelled) {
            // runBlocking holds the transaction thread until the fetch returns, so the fetch uses
            // realm while the transaction is still open. Exceptions are logged and not rethrown,
            // so a failed fetch does not discard the rest of the update.
            runBlocking {
                try {
                    BackendHelper.fetchUserQuestionsAndAnswerOptions(realm)
                } catch (e: Exception) {
                    Log.e("UpdateTransaction", "fetch user questions failed", e)
                }
            }
        }

        if (!isCancelled) {
            // Launched on the injected app scope and not awaited. execute goes on to finish, and
            // the transaction may commit while notification templates are still being fetched, and
            // local notifications too for a logged-in user.
            appScope.launch {
                updateNotificationTemplates()
                if (isLoggedIn()) {
                    fetchLocalNotifications()
                }
            }
        }
    }

    /**
     * Unlike the full update, this plan passes failOnError true, so a failing source list or RSS,
     * Twitter, Vimeo or YouTube source aborts the transaction.
     */
    private fun executeNewsUpdate(realm: Realm) {
        if (!isCancelled) parseCategories(realm, Webservice.NEWS_CATEGORIES, EntityType.NEWS, BitmaskFlag.NEWS_CATEGORY, ResourceIds.progressNewsCategories)
        if (!isCancelled) parsePersons(realm)
        if (!isCancelled) parsePersonFunctions(realm)
        if (!isCancelled) parseNewsSources(realm, true)
        if (!isCancelled) parseNews(realm, true)
    }

    /**
     * Parses the topic switcher config, then starts the download task with the list mapper and the
     * current ignoreCache value.
     */
    private fun executeTopicSwitcherUpdate(realm: Realm) {
        if (!isCancelled) parseTopicSwitcher(realm)

        downloadVersionableFilesTask.setForce(ignoreCache)
        downloadVersionableFilesTask.start(buildEntriesListMapper(), updateManager)
    }

    private fun prepare() {}

    /**
     * Reads the current thread's interrupt flag without clearing it (isInterrupted, not
     * Thread.interrupted), so once it is set every later check in this run sees it. A step that is
     * already running is not stopped.
     */
    private val isCancelled: Boolean get() = Thread.currentThread().isInterrupted
    /**
     * Emergency supply sends execute to executeFullUpdate even without FULL, where it then limits
     * the work to navigation.
     */
    private fun isEmergencySupply() = updateModes.contains(UpdateManager.UpdateType.EMERGENCY_SUPPLY)

    /**
     * Holds the shared body of all category steps. It skips when the webservice has no descriptor;
     * otherwise it posts resId, parses descriptor.filePath for the given entity type and flag, and
     * aborts the transaction on a false result.
     */
    private fun parseCategories(realm: Realm, webservice: Webservice, entityType: EntityType, flag: BitmaskFlag, resId: Int) {
        val descriptor = statusMap[webservice] ?: return

        postProgress(resId)

        if (!CategoryParser.readFromFile(descriptor.filePath, entityType, flag, realm))
            throw MessageException("parse $webservice failed")
    }

    private fun parseCustomEntities(realm: Realm) {
        val descriptor = statusMap[Webservice.CUSTOM_ENTITIES] ?: return

        postProgress(ResourceIds.progressCustomEntities)

        if (!CustomEntityParser.readFromFile(descriptor.filePath, realm))
            throw MessageException("parse custom entities failed")
    }

    private fun parseEvents(realm: Realm) {
        val descriptor = statusMap[Webservice.EVENTS] ?: return

        postProgress(ResourceIds.progressEvents)

        if (!EventXmlParser.readEventsFromFile(descriptor.filePath, realm))
            throw MessageException("parse events failed")
    }

    private fun parseExhibitors(realm: Realm) {
        val descriptor = statusMap[Webservice.EXHIBITORS] ?: return

        postProgress(ResourceIds.progressExhibitors)

        if (!ExhibitorParser.readFromFile(descriptor.filePath, realm))
            throw MessageException("parse exhibitors failed")
    }

    private fun parseHalls(realm: Realm) {
        val descriptor = statusMap[Webservice.HALLS] ?: return

        postProgress(ResourceIds.progressHalls)

        if (!HallParser.readFromFile(descriptor.filePath, realm))
            throw MessageException("parse halls and stands failed")
    }

    /**
     * Posts the maps message but imports job offers, forcing under FORCE_UPDATE; no result is
     * checked.
     */
    private fun parseMaps(realm: Realm) {
        postProgress(ResourceIds.progressMaps)

        JobOfferParser(realm).importJobOffers(updateModes.contains(UpdateManager.UpdateType.FORCE_UPDATE))
    }

    fun setIgnoreCacheFlag(newValue: Boolean) {
        ignoreCache = newValue
    }

    /**
     * Replaces any earlier modes with a new set holding only this one.
     */
    fun setUpdateMode(updateMode: UpdateManager.UpdateType) {
        updateModes = mutableSetOf(updateMode)
    }

    /**
     * Adds to the current set, so a FULL update can also carry FORCE_UPDATE or EMERGENCY_SUPPLY.
     */
    fun addUpdateMode(updateMode: UpdateManager.UpdateType) {
        updateModes.add(updateMode)
    }



    /**
     * Any MessageException thrown below ends the Realm transaction, so every write made
     * earlier in this run is discarded and onError reports the failure.
     */
    override fun execute(realm: Realm) {
        prepare()

        // Modes are tested in priority order: FULL or emergency supply beats NEWS, and NEWS beats
        // TOPIC_SWITCHER. With none of them set, only finish runs. For example, modes {NEWS,
        // TOPIC_SWITCHER} run only the news plan.
        if (updateModes.contains(UpdateManager.UpdateType.FULL) || isEmergencySupply())
            executeFullUpdate(realm)
        else if (updateModes.contains(UpdateManager.UpdateType.NEWS))
            executeNewsUpdate(realm)
        else if (updateModes.contains(UpdateManager.UpdateType.TOPIC_SWITCHER))
            executeTopicSwitcherUpdate(AppGlobals.getCache().getSharedRealm())

        // Reached only if no step threw, because an exception leaves execute before this line.
        finish()
    }

    /**
     * Realm calls this after the transaction commits, and listeners then receive a SUCCESS event.
     */
    override fun onSuccess() {
        val success = RealmUpdateFinishedEvent()
        success.status = UpdateStatus.SUCCESS
        EventBus.getDefault().post(success)
    }

    /**
     * Logs the failure and forwards it in an ERROR event that carries the original throwable, so
     * listeners can read its message.
     */
    override fun onError(error: Throwable) {
        Log.e("UpdateTransaction", "update transaction failed:", error)
        val errorOutcome = RealmUpdateFinishedEvent()
        errorOutcome.status = UpdateStatus.ERROR
        errorOutcome.error = error
        EventBus.getDefault().post(errorOutcome)
    }

    /**
     * Runs inside execute, before Realm reports success or error. It runs cleanup, marks the run
     * finished and posts a CANCELED event when the thread was interrupted.
     */
    private fun finish() {
        UpdateCleanup.run()

        finished = true

        if (isCancelled) {
            val canceled = RealmUpdateFinishedEvent()
            canceled.status = UpdateStatus.CANCELED
            EventBus.getDefault().post(canceled)
        }
    }
}
