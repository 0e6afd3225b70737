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
            val general = app.step("Debug menu").texts()
            println("DEBUG general: $general")
            assertShows(general, "General", "Pages", "App state", "LBM Debug", "Debug mode")

            // J216: the Pages tab lists the registered pages.
            val pages = app.step("Pages").texts()
            println("DEBUG pages: $pages")

            // J215: the App state tab shows the app, settings and device state.
            val state = app.step("App state").texts()
            println("DEBUG state: $state")
            assertShows(state, "Version", "Manufacturer")
        } finally {
            server.stop()
        }
    }
}
