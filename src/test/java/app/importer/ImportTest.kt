package app.importer

import app.exhibitor.Exhibitor
import app.news.NewsItem
import app.product.Product
import app.res.AppGlobals
import app.start.AppDriver
import customentity.CustomEntity
import detail.DetailPage
import eventdate.EventDate
import io.realm.Realm
import io.realm.RealmModel
import melnorio.MelnoRioItem
import org.junit.After
import org.hamcrest.CoreMatchers.equalTo
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ErrorCollector
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promotion.Promotion
import sponsordata.Sponsor
import stubs.server.ReplacementServer
import trademark.Trademark
import java.io.File

/**
 * The content import (J42–J47, J49, J50, J55): "Update now" runs the update, whose parsers read the replacement
 * server's feeds into Realm. The server serves a copy of its data.
 */
@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun updateNowImportsTheServersFeeds() {
        val driver = AppDriver().launch()
        settle(driver) { driver.step("Update now") }

        // J43 navigation, J44 events, J45 products, J46 news (native and RSS sources), J47 promotions,
        // J49 sponsors, custom entities with their detail pages, trademarks, exhibitors.
        errors.checkThat("navigation", stored(MelnoRioItem::class.java, "title").isNotEmpty(), equalTo(true))
        assertEquals(listOf("Opening", "Workshop: knitting"), stored(events.Event::class.java, "name"))
        assertEquals(listOf("d1", "d2", "d3"), stored(EventDate::class.java, "realmId"))
        assertEquals(listOf("Sketch paper A3", "Workbench WB-200"), stored(Product::class.java, "name"))
        assertEquals(listOf("Five workshops not to miss", "Getting to the fair", "New hall opens",
            "New products at Nordwerk", "Record number of exhibitors", "The fair opens"),
            stored(NewsItem::class.java, "title"))
        assertEquals(listOf("Fair discount on workbenches", "Free paper samples"), stored(Promotion::class.java, "title"))
        assertEquals(listOf("b1", "b2", "b3", "b4", "b5"), stored(Sponsor::class.java, "realmId"))
        assertEquals(listOf("Guided tour: tools", "Cloakroom").sorted(), stored(DetailPage::class.java, "title"))
        assertEquals(listOf("ce1", "ce2"), stored(CustomEntity::class.java, "realmId"))
        assertEquals(listOf("Nordwerk Pro", "PaperLine"), stored(Trademark::class.java, "name"))
        errors.checkThat("exhibitors", stored(Exhibitor::class.java, "realmId").isNotEmpty(), equalTo(true))
    }
}
