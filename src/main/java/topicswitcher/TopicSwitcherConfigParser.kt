/*
 * Downloads the topic switcher document and mirrors it into three stores opened on the caller's
 * realm. Files are written first, then topics, then content blocks, because topic and content rows
 * look up their files by id in the file store. Topics and contents each go through the same
 * sequence: every row is set unconfirmed, the parsed rows are passed to confirmAll, and then the
 * unconfirmed rows are queried. Any failure is logged and reported as false, and the three stores
 * are closed in every case.
 */
package topicswitcher

import android.util.Log
import app.data.realm.FileEntry
import app.data.realm.FileStore
import app.realm.CalendarEntryObject
import app.realm.EventObject
import app.realm.TopicDataManager
import app.realm.TopicSwitcherDataManager
import app.res.AppGlobals
import de.elmenex.messeapp.core.update.json.JsonS3SeriesOfTopicsWebservice
import de.elmenex.messeapp.core.update.json.TopicSwitcherContentWebserviceResponse
import io.realm.Realm
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import repository.BitmaskFlag

/**
 * Loads topicswitcher.json of the series of topics (JsonS3SeriesOfTopicsWebservice.topicSwitcher())
 * into Realm: every topic as a CalendarEntryObject (title, subtitle, dates, store link, colour, app
 * icon, key visual and page file), every content block as an EventObject, and the listed files as
 * FileEntry rows below the series-of-topics url, which the file download then fetches. Texts come
 * from the device language's localized block, else "default", else the first one.
 */
class TopicSwitcherConfigParser(private val realm: Realm) {

    @Inject
    lateinit var webservice: JsonS3SeriesOfTopicsWebservice

    @Inject
    @field:Named("seriesOfTopicsUrl")
    lateinit var baseUrl: String

    private val tag = TopicSwitcherConfigParser::class.java.simpleName

    init {
        AppGlobals.getCache().inject(this)
    }

    fun parse(): Boolean {
        val topics = TopicDataManager.builder().setState(BitmaskFlag.FLEX_NAVI).realm(realm).build()
        val contents = TopicSwitcherDataManager.builder().setState(BitmaskFlag.FLEX_NAVI).realm(realm).build()
        val files = FileStore.builder().type(BitmaskFlag.FLEX_NAVI).realm(realm).build()
        try {
            // A null body ends the run with false before any store is written; the finally block
            // still closes all three stores.
            val json = webservice.topicSwitcher().execute().body() ?: return false

            // Must run before the topic and content mapping, because file() resolves ids only
            // against rows already inserted here.
            saveFiles(json, files)

            topics.setAllConfirmed(false)
            topics.confirmAll(json.topics.map { topicJson ->
                val localized = pick(topicJson.localized)
                CalendarEntryObject().apply {
                    realmId = topicJson.id
                    type = topicJson.type
                    startDate = topicJson.topicStart
                    endDate = topicJson.topicEnd
                    location = localized?.title
                    organizer = localized?.subtitle
                    description = topicJson.playStoreLink
                    coverUrl = topicJson.ciColor
                    primaryFile = file(files, topicJson.appicon)
                    secondaryFile = file(files, topicJson.keyvisual)
                    // A localized file takes precedence over the topic's page.
                    tertiaryFile = file(files, localized?.file ?: topicJson.page)
                }
            })
            topics.getUnconfirmedTopics()

            contents.setAllConfirmed(false)
            contents.confirmAll(json.content.mapIndexed { index, contentJson ->
                val localized = pick(contentJson.localized)
                EventObject().apply {
                    // Content blocks carry no id, so the id is the topic plus the list position:
                    // the third block of topic "a" becomes "a/2", and a block with no topic
                    // becomes "/2". Reordering blocks therefore changes their ids.
                    realmId = "${contentJson.topic ?: ""}/$index"
                    count = index
                    // Only present values are applied, so a missing type or kind leaves the
                    // EventObject default in place.
                    contentJson.type?.let { setType(it) }
                    contentJson.kind?.let { setKind(it) }
                    category = contentJson.topic
                    location = localized?.title
                    organizer = localized?.subTitle
                    note = localized?.infotext
                    primaryFile = file(files, contentJson.image)
                    secondaryFile = file(files, contentJson.icon)
                    tertiaryFile = file(files, localized?.file)
                }
            })
            contents.getUnconfirmedItems()
            return true
        } catch (ex: Throwable) {
            Log.e(tag, "failed", ex)
            return false
        } finally {
            topics.close()
            contents.close()
            files.close()
        }
    }

    private fun saveFiles(json: TopicSwitcherContentWebserviceResponse, files: FileStore) {
        for (fileJson in json.files) {
            val entry = FileEntry()
            entry.setId(fileJson.id)
            entry.setFilename(fileJson.filename)
            // The filename is appended directly to the injected base with no separator inserted,
            // so any separator has to come from baseUrl itself.
            entry.setUrl(baseUrl + fileJson.filename)
            entry.setVersion(fileJson.version)
            files.insert(entry)
        }
    }

    /**
     * A null id gives null without a lookup.
     */
    private fun file(files: FileStore, id: String?): FileEntry? = id?.let { files.findFile(it) }

    private fun <T> pick(localized: Map<String, T>?): T? {
        if (localized.isNullOrEmpty()) return null
        // With the device language "de" and the map {"en", "default"}, the "default" value is
        // chosen; a map holding only "fr" yields that entry. An empty or null map gives null.
        return localized[Locale.getDefault().language] ?: localized["default"] ?: localized.values.first()
    }
}
