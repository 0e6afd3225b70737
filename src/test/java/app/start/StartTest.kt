package app.start

import de.elmenex.di.BrandingDashboardActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class StartTest {

    /** The application builds its component and injects itself; the launcher, on a first start, asks for the update. */
    @Test
    fun launcherOfAFreshInstallAsksForTheFirstUpdate() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            assertTrue(AppDriver().launch().texts().contains("Update now"))
        } finally {
            server.stop()
        }
    }

    /** "Update now" runs the first update against the server and opens the dashboard with the server's content. */
    @Test
    fun updateNowOpensTheDashboardWithTheServersContent() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            val driver = AppDriver().launch().step("Update now")
            val texts = driver.texts()
            assertEquals(BrandingDashboardActivity_::class.java, driver.top.javaClass)
            assertTrue(texts.toString(), texts.contains("Austria"))
            assertFalse(texts.toString(), texts.any { it.startsWith("[toast] Update") })
        } finally {
            server.stop()
        }
    }
}
