package app.navigation

import app.res.AppGlobals
import app.res.ResourceIds2
import app.start.AppDriver
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * The navigation part, after one first update on the replacement server's content: the page manager registers a page
 * for each entry of the server's navigation, and the dev menu asks for its code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class NavigationTest {

    private fun assertShows(texts: List<String>, vararg expected: String) =
        expected.forEach { assertTrue("\"$it\" not shown in $texts", texts.contains(it)) }

    @Test
    fun navigationEntriesDrawerAndDevMenu() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            val app = AppDriver().launch().step("Update now")

            // J17, J18: one page item per entry of the server's navigation, one entry of each item type.
            val registered = AppGlobals.cache.pageManager().allPageItems().map { it.pageId }
            for (id in listOf("more", "infopage", "pdfpage", "imagepage", "favmenu", "countmenu", "transport", "countries",
                    "cities", "eventlist", "days", "hallplan", "persons", "products", "trademarks", "categories", "joboffers",
                    "favevents", "notes", "planner", "routing", "search", "whereami", "update", "selfiecam", "networking",
                    "scanner", "detail", "halls")) {
                assertTrue("$id not in $registered", registered.contains(id))
            }

            // J212: seven taps on the dashboard's dev-menu view ask for the dev code; the right code offers the
            // environments and the debug menu.
            val devMenuView = app.top.findViewById<View>(ResourceIds2.resIdM9)
            repeat(7) { devMenuView.performClick() }
            assertShows(app.settle().texts(), "Dev code", "[field] Enter dev code")
            assertShows(app.step("Enter dev code=102030").step("OK").texts(), "integration", "staging", "live", "Debug menu")
        } finally {
            server.stop()
        }
    }
}
