package app.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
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
}
