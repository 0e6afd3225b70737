package app.map

import app.start.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/** The map part: the hall plan drawn from the server's GeoJSON venue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class MapTest {

    private fun assertShows(texts: List<String>, vararg expected: String) =
        expected.forEach { assertTrue("\"$it\" not shown in $texts", texts.any { shown -> shown.contains(it) }) }

    /** One import, then the hall plan from the dashboard's hall list, each step naming its job. */
    @Test
    fun hallPlanOpensOnTheVenue() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            val app = AppDriver().launch().step("Update now")

            // J107: the hall list's hall opens the map on the venue of the GeoJSON files: its levels and the POI
            // categories of its POIs, with the map's list action.
            assertShows(app.step("Hall plan").step("Hall 1").texts(), "EG", "OG", "Information", "Restaurant",
                "[menu] Show list", "[map] camera 50.9466")
        } finally {
            server.stop()
        }
    }
}
