package app.details

import android.content.Intent
import app.entitytype.EntityType
import app.event.xml.EventXmlParser
import app.res.AppGlobals
import app.start.AppDriver
import categories.CategoryParser
import de.elmenex.messeapp.core.tools.AppUtils
import exhibitors.ExhibitorParser
import halls.HallParser
import io.realm.Realm
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import repository.BitmaskFlag
import stubs.server.ReplacementServer

/** The detail pages (J89–J106) of the content that the fair's feeds hold, opened as their list rows open them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class DetailsTest {

    private fun feed(name: String): String {
        val file = File.createTempFile("feed", ".xml")
        javaClass.getResourceAsStream("/server/webservice/hh2026/$name")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    private fun assertShown(driver: AppDriver, vararg expected: String) {
        val texts = driver.texts()
        for (text in expected) assertTrue("\"$text\" not shown in:\n" + texts.joinToString("\n"), texts.any { it.contains(text) })
    }

    @Test
    fun eventAndEventDateDetailPagesShowTheirEntityAndSections() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            // The user answered the start page's permission sheet on an earlier start.
            AppUtils.getPreferences().edit().putBoolean("startPagePermissionAlreadyConfigured", true).commit()
            val driver = AppDriver().start(Intent(RuntimeEnvironment.getApplication(), de.elmenex.di.BrandingDashboardActivity_::class.java))
            // The feeds of the replacement server, read by the app's parsers into its Realm.
            Realm.getInstance(AppGlobals.cache.realmConfig).use { realm ->
                realm.executeTransaction {
                    CategoryParser.readFromFile(feed("categories.xml"), EntityType.EXHIBITOR, BitmaskFlag.EXHIBITOR_CATEGORY, realm)
                    HallParser.readFromFile(feed("halls.xml"), realm)
                    ExhibitorParser.readFromFile(feed("exhibitors.xml"), realm)
                    EventXmlParser.readEventsFromFile(feed("events.xml"), realm)
                }
            }
            val pages = AppGlobals.cache.pageManager
            // J92 (J89, J104, J105): the event page shows its event, its location and its dates section.
            pages.eventDetailBuilder().setEventId("ev2").build().displayPage()
            assertShown(driver.settle(), "Workshop: knitting", "Hall 2", "Workshop day 1", "Workshop day 2")
            // J93: the event-date page shows its date with its time span.
            pages.eventDateDetailBuilder().setEventDateId("d2").build().displayPage()
            assertShown(driver.settle(), "Workshop day 1", "11:00 - 12:00")
        } finally {
            server.stop()
        }
    }
}
