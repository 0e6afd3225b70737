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
            // J107: the level's halls are drawn; zoomed in on Hall 1, its stands A10 and B20 are drawn as well.
            assertShows(app.texts(), "2 polygons")
            assertShows(app.step("ZOOM:19").texts(), "4 polygons")

            // J108: a tap on stand A10 opens its sheet, which lists what the stand holds: its exhibitor (Nordwerk GmbH),
            // product and promotion.
            assertShows(app.step("MAP:50.9466,6.9837").texts(), "Stand entities", "1 Hall plan standlist stands value",
                "1 Hall plan standlist products value", "1 Hall plan standlist promotions value", "5 polygons")
        } finally {
            server.stop()
        }
    }
}
