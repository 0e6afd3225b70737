package app.debug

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
 * The debug menus, after one first update on the replacement server's content: the dev menu's code opens the debug
 * menu, whose tabs show the app's state and pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class DebugMenuTest {

    private fun assertShows(texts: List<String>, vararg expected: String) =
        expected.forEach { assertTrue("\"$it\" not shown in $texts", texts.contains(it)) }

    @Test
    fun debugMenuTabs() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            val app = AppDriver().launch().step("Update now")

            // J212: seven taps on the dashboard's dev-menu view and the right code open the debug menu.
            val devMenuView = app.top.findViewById<View>(ResourceIds2.resIdM9)
            repeat(7) { devMenuView.performClick() }
            app.settle().step("Enter dev code=102030").step("OK")

            // J213, J214: the debug menu shows its tabs; the General tab its navigation buttons and switches.
            assertShows(app.step("Debug menu").texts(), "General", "Pages", "App state", "LBM Debug", "Permissions", "Debug mode")

            // J216: the Pages tab lists the registered pages by their titles, and a tap opens the page with its list.
            assertShows(app.step("Pages").texts(), "Exhibitors", "Events", "News")
            assertShows(app.step("Exhibitors").texts(), "Nordwerk GmbH", "Papier & Co.")
            app.back()
            app.settle()

            // J215: the App state tab shows the app, settings and device state.
            assertShows(app.step("App state").texts(), "Version", "Topic", "2025_hh", "Manufacturer", "selectedTopic")

            // J217: "LBM Debug" opens the local-notification debug pages with the server's templates from Realm.
            assertShows(app.step("General").step("LBM Debug").texts(), "Inbound filter", "Templates", "Geofences", "Welcome to hall 1")
            assertShows(app.step("Filter log").texts(), "Clear log")
        } finally {
            server.stop()
        }
    }
}
