package app.navigation

import app.res.AppGlobals
import app.start.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * The navigation part, after one first update on the replacement server's content: the page manager registers a page
 * for each entry of the server's navigation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class NavigationTest {

    @Test
    fun everyNavigationEntryOfTheFirstUpdateBecomesARegisteredPage() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            AppDriver().launch().step("Update now")

            // J17, J18: one page item per entry of the server's navigation, one entry of each item type.
            val registered = AppGlobals.cache.pageManager().allPageItems().map { it.pageId }
            for (id in listOf("more", "infopage", "pdfpage", "imagepage", "favmenu", "countmenu", "transport", "countries",
                    "cities", "eventlist", "days", "hallplan", "persons", "products", "trademarks", "categories", "joboffers",
                    "favevents", "notes", "planner", "routing", "search", "whereami", "update", "selfiecam", "networking",
                    "scanner", "detail", "halls")) {
                assertTrue("$id not in $registered", registered.contains(id))
            }
        } finally {
            server.stop()
        }
    }
}
