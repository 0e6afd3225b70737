package app.importer

import app.data.entity.EntityRecord
import app.data.realm.FileEntry
import app.data.realm.RealmPageItem
import app.exhibitor.Exhibitor
import app.model.Event as JobOffer
import app.news.NewsItem
import app.model3.MatchEntity
import app.model3.ProfileEntity
import app.realm.migration.UserContentRealmMigration
import io.realm.FieldAttribute
import io.realm.RealmConfiguration
import javax.inject.Provider
import app.product.Product
import app.res.AppGlobals
import app.start.AppDriver
import customentity.CustomEntity
import de.elmenex.messeapp.core.tools.AppUtils
import detail.DetailPage
import eventdate.EventDate
import io.realm.Realm
import io.realm.RealmModel
import melnorio.MelnoRioItem
import org.junit.After
import org.hamcrest.CoreMatchers.containsString
import org.hamcrest.CoreMatchers.equalTo
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ErrorCollector
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import promotion.Promotion
import sponsordata.Sponsor
import stubs.server.ReplacementServer
import trademark.Trademark
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The content import: "Update now" runs the update, whose parsers read the replacement
 * server's feeds into Realm. The server serves a copy of its data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class ImportTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val errors = ErrorCollector()

    private lateinit var data: File
    private lateinit var server: ReplacementServer

    @Before
    fun serveACopyOfTheData() {
        data = folder.newFolder("server")
        File("stubs/src/main/resources/server").let { if (it.isDirectory) it else File("../stubs/src/main/resources/server") }
            .copyRecursively(data)
        server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT, data)
    }

    @After
    fun stopServer() = server.stop()

    /** A field of every stored row of the type, sorted. */
    private fun <T : RealmModel> stored(type: Class<T>, field: String): List<String> =
        Realm.getInstance(AppGlobals.cache.realmConfig).use { realm ->
            val column = type.getDeclaredField(field).apply { isAccessible = true }
            realm.where(type).findAll().map { column.get(it).toString() }.sorted()
        }

    private fun assertEquals(expected: Any, actual: Any) = errors.checkThat(actual, equalTo(expected))

    /** Lets the app settle; the dashboard that the update opens is the start part's and may still fail to open here. */
    private fun settle(driver: AppDriver, action: () -> Unit) {
        if (runCatching(action).isSuccess) return
        repeat(5) { if (runCatching { driver.settle() }.isSuccess) return }
    }

    /** Changes a served feed (under each topic folder name the app may ask for). */
    private fun change(path: String, change: (String) -> String) = listOf("hh2026", "2025_hh").forEach {
        File(data, path.replace("TOPIC", it)).apply { writeText(change(readText())) }
    }

    /**
     * One import, then the jobs that rest on it in turn. Before the start the device holds an old ORMLite database
     * with one favourite exhibitor.
     */
    @Test
    fun updateNowImportsTheServersFeeds() {
        SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("messeORMLite.db")
            .apply { parentFile?.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE ExhibitorUserContent (topic TEXT, exhibitorId TEXT, favoriteTimestamp INTEGER, " +
                "favoriteDeleted INTEGER, notes TEXT, contactLookupKey TEXT, calendarLookupKey INTEGER)")
            it.execSQL("INSERT INTO ExhibitorUserContent VALUES ('2025_hh', '2025_hh##e3', 1000, 0, 'Ask for yarn', NULL, 0)")
        }
        val driver = AppDriver().launch()
        settle(driver) { driver.step("Update now") }

        // Navigation, events, products, news (native and RSS sources), promotions,
        // sponsors, custom entities with their detail pages, trademarks, exhibitors.
        errors.checkThat("navigation", stored(MelnoRioItem::class.java, "title").isNotEmpty(), equalTo(true))
        assertEquals(listOf("Opening", "Workshop: knitting"), stored(events.Event::class.java, "name"))
        assertEquals(listOf("d1", "d2", "d3", "d4", "d5"), stored(EventDate::class.java, "realmId"))
        assertEquals(listOf("Sketch paper A3", "Workbench WB-200"), stored(Product::class.java, "name"))
        assertEquals(listOf("Five workshops not to miss", "Getting to the fair", "New hall opens",
            "New products at Nordwerk", "Papier stand tour", "Record number of exhibitors", "The fair opens"),
            stored(NewsItem::class.java, "title"))
        assertEquals(listOf("Fair discount on workbenches", "Free paper samples", "Storage planning service", "Tool bag with every order",
            "Workbench demo"), stored(Promotion::class.java, "title"))
        assertEquals(listOf("b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8"), stored(Sponsor::class.java, "realmId"))
        assertEquals(listOf("Guided tour: tools", "Cloakroom").sorted(), stored(DetailPage::class.java, "title"))
        assertEquals(listOf("ce1", "ce2"), stored(CustomEntity::class.java, "realmId"))
        assertEquals(listOf("Nordwerk Pro", "PaperLine"), stored(Trademark::class.java, "name"))
        errors.checkThat("exhibitors", stored(Exhibitor::class.java, "realmId").isNotEmpty(), equalTo(true))
        // The exhibitors' category bindings (e1 to c1, e2 to c2) stay stored after the exhibitor import.
        assertEquals(listOf("e1", "e2"), stored(category.CategoryBinding::class.java, "entityRealmId").filter { it in setOf("e1", "e2", "e3") })
        // Stand bindings (e1 + 1x, e11 + x) and navigation links (1 + 23 + 4, 12 + 3 + 4) whose ids run together
        // alike still get record ids of their own.
        Realm.getInstance(AppGlobals.cache.realmConfig).use { realm ->
            val stands = bradaro.StandBindingStore.builder().realm(realm).build()
            errors.checkThat(listOf("e1" to "1x", "e11" to "x").map { (exhibitor, stand) -> bradaro.StandBinding().apply {
                setExhibitor(Exhibitor().apply { `realmSet$realmId`(exhibitor) }); setStand(bradaro.Stand().apply { setRealmId(stand) })
            }.also(stands::assignRealmId).realmId }.distinct().size, equalTo(2))
            val links = melnorio.MelnoRioItemBindingRepository.builder().realm(realm).build()
            errors.checkThat(listOf("1" to "23", "12" to "3").map { (parent, child) -> melnorio.MelnoRioItemBinding().apply {
                setParent(MelnoRioItem().apply { setItemId(parent) }); setChild(MelnoRioItem().apply { setItemId(child) }); setPosition(4)
            }.also(links::generateId).itemId }.distinct().size, equalTo(2))
        }
        // The exhibitor, trademark, custom-entity, hall and stand parsers fill the search words their lists query.
        assertEquals(listOf("nordwerk;gmbh;workbenches;and;tools;köln;", "papier;co;paper;and;craft;supplies;hamburg;", "wollhaus;yarns;wien;"), stored(Exhibitor::class.java, "lowerCaseSearchString"))
        assertEquals(listOf("nordwerk;pro;nordwerk;gmbh;", "paperline;papier;co;"), stored(Trademark::class.java, "lowerCaseSearchString"))
        assertEquals(listOf("cloakroom;", "guided;tour;tools;"), stored(CustomEntity::class.java, "lowerCaseSearchString"))
        assertEquals(listOf("hall;1;1;", "hall;2;2;"), stored(bradaro.Hall::class.java, "lowerCaseSearchString"))
        assertEquals(listOf("a10;a10;", "b20;b20;", "c05;c05;"), stored(bradaro.Stand::class.java, "lowerCaseSearchString"))
        // Job offers, each with its exhibitor and its search words.
        assertEquals(listOf("Carpenter (m/f/d)", "Sales assistant (m/f/d)"), stored(JobOffer::class.java, "title"))
        assertEquals(listOf("carpenter;m;f;d;", "sales;assistant;m;f;d;"), stored(JobOffer::class.java, "lowerCaseSearchString"))
        // News media, event-date attachments and product documents are stored once each, under their url.
        assertEquals(listOf("banner-nordwerk.png", "banner-papier.png", "floorplan.pdf", "hallmap.png", "paper-care.pdf", "paper-datasheet.pdf",
            "paper-prices.xlsx", "paper-samples.pdf", "sponsor1.png", "sponsor2.png")
            .map { "http://127.0.0.1:8080/static/hh2026/files/$it" }, stored(RealmPageItem::class.java, "realmId"))
        // The news list binds each item's user record (keyed NEWS_ITEM/id) again and again without a throw.
        errors.checkThat(driver.step("News").texts().joinToString("|"), containsString("The fair opens"))

        // A link with favoritesUrl and topic imports the served favourites (2 exhibitors, 1 product); with the
        // migrated one they are the user-content Realm's favourites.
        settle(driver) { driver.link("https://fair.example/import?favoritesUrl=http://127.0.0.1:8080/static/hh2026/favorites.json&topic=2025_hh") }
        errors.checkThat(driver.texts().joinToString("|"), containsString("3"))
        val favourites = Realm.getInstance(AppGlobals.cache.secondaryRealmConfiguration).use { realm ->
            realm.where(EntityRecord::class.java).findAll().filter { it.isActiveOffset }.map { it.`realmGet$realmId`() }.sorted()
        }
        assertEquals(listOf("EXHIBITOR/e1", "EXHIBITOR/e2", "EXHIBITOR/e3", "PRODUCT/p1"), favourites)

        // A second update (the drawer's Update entry starts the update service) replaces the rows of
        // the changed feeds.
        change("static/TOPIC/joboffers.json") {
            it.replace("Carpenter (m/f/d)", "Joiner (m/f/d)").replace(Regex(",\\s*\\{\"id\": \"j2\".*\\}"), "")
        }
        change("webservice/TOPIC/events.xml") { it.replace("Workshop: knitting", "Workshop: weaving") }
        // A child of sponsorPlaces that is no sponsorPlace is skipped.
        change("webservice/TOPIC/sponsors.xml") { it.replace(Regex("<sponsorBinding id=\"b8\"[^>]*>"), "").replace("</sponsorPlaces>", "<note/></sponsorPlaces>") }
        change("static/dynamictopicscreen/navigation.json") { it.replace("About the fair", "About the show") }
        change("webservice/TOPIC/products.xml") { it.replace("Sketch paper A3", "Sketch paper A4") }
        change("static/TOPIC/news.json") { it.replace("The fair opens", "The fair is open") }
        change("static/TOPIC/promotions.json") { it.replace("Workbench demo", "Workbench trial") }
        val files = stored(FileEntry::class.java, "localFilename").filter { File(AppUtils.getFilesPath(), it).exists() }
        settle(driver) { AppGlobals.cache.updateManager.startFullService(); driver.settle() }
        // The sponsor dropped from the feed is gone; the update deletes the sponsor images it downloads
        // again, and no other downloaded file.
        assertEquals(listOf("b1", "b2", "b3", "b4", "b5", "b6", "b7"), stored(Sponsor::class.java, "realmId"))
        assertEquals(files, files.filter { File(AppUtils.getFilesPath(), it).exists() })
        // The feeds came through the app's client, whose HTTP cache lives in the cache folder.
        errors.checkThat(File(RuntimeEnvironment.getApplication().cacheDir, "journal").readText(), containsString("CLEAN"))
        assertEquals(listOf("Joiner (m/f/d)"), stored(JobOffer::class.java, "title"))
        assertEquals(listOf("Opening", "Workshop: weaving"), stored(events.Event::class.java, "name"))
        // The changed navigation's new ETag makes the update read it again; changed rows replaced.
        errors.checkThat(stored(MelnoRioItem::class.java, "title").filter { it.startsWith("About the") }, equalTo(listOf("About the show")))
        assertEquals(listOf("Sketch paper A4", "Workbench WB-200"), stored(Product::class.java, "name"))
        errors.checkThat(stored(NewsItem::class.java, "title").filter { it.startsWith("The fair") }, equalTo(listOf("The fair is open")))
        errors.checkThat(stored(Promotion::class.java, "title").filter { it.startsWith("Workbench") }, equalTo(listOf("Workbench trial")))

        // The device's default Realm was written at schema 95 by an older app version; the app's next process
        // (schema 96) migrates it, and the migration's last step asks for a new content update.
        Class.forName("io.realm.RealmStore").let { store ->
            store.getDeclaredField("schemaVersion").apply { isAccessible = true }.setLong(store.getDeclaredMethod("existing",
                String::class.java).apply { isAccessible = true }.invoke(null, AppGlobals.cache.realmConfig.path), 95)
        }
        errors.checkThat(driver.relaunch().texts().joinToString("|"), containsString("Update now"))
        settle(driver) { driver.step("Update now") }

        // Signed in, the favourite toggled on an exhibitor's page is synced to the backend (POST with the app's
        // JWT), which keeps it; the sync's completion shows in the profile settings.
        settle(driver) { driver.step("Tickets").step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login") }
        driver.link("https://fair.example/company/e1").step("Remove from favorites")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the sync starts 5 s after the toggle
        driver.settle()
        val kept = (URL("http://127.0.0.1:${ReplacementServer.DEFAULT_PORT}/rest/sync/topic/2025_hh/favorites/u1")
            .openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("{\"lastSyncTime\": \"1970-01-01 00:00:00\"}".toByteArray()) }
            JsonParser.parseString(inputStream.reader().readText()).asJsonObject.getAsJsonArray("favorites")
                .map { it.asJsonObject }.filter { it["id"].asString == "e1" }.map { it["deleted"].asBoolean }
        }
        assertEquals(listOf(true), kept)
        errors.checkThat(driver.step("BACK").step("BACK").step("Settings").texts().joinToString("|"), containsString("Last fav sync"))

        // A user-content Realm of schema 7 whose series-of-topics entry has its own note, for a match whose person
        // has a note too: the migration keeps that one entry and its note.
        val dir = folder.newFolder("user")
        val content = RealmConfiguration.Builder().directory(dir).name("default.realm").allowWritesOnUiThread(true).build()
        Realm.getInstance(content).use { realm ->
            realm.executeTransaction { it.insertOrUpdate(MatchEntity().apply { realmId = "m1"; person = ProfileEntity().apply { realmId = "pe1" } }) }
        }
        Realm.getInstance(RealmConfiguration.Builder().directory(dir).name("user_content.realm").schemaVersion(7).build()).close()
        val notes = mutableListOf<String>()
        Realm.getInstance(RealmConfiguration.Builder().directory(dir).name("user_content.realm").schemaVersion(8).migration { realm, old, new ->
            realm.schema.create("UserContent").addField("realmId", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("typeString", String::class.java).addField("relatedEntityRealmId", String::class.java)
                .addField("notes", String::class.java).addField("noteTimestamp", Long::class.java)
            for ((id, note) in listOf("PERSON/pe1" to "Met at the stand", "SERIES_OF_TOPICS_USER/m1" to "Call back")) {
                realm.createObject("UserContent", id).apply {
                    setString("typeString", id.substringBefore('/'))
                    setString("relatedEntityRealmId", id.substringAfter('/'))
                    setString("notes", note)
                }
            }
            UserContentRealmMigration(Provider { Realm.getInstance(content) }).migrate(realm, old, new)
            realm.schema["UserContent"]!!.transform { if (it.getString("realmId") == "SERIES_OF_TOPICS_USER/m1") notes += it.getString("notes") }
        }.build()).close()
        assertEquals(listOf("Call back"), notes)
    }
}
