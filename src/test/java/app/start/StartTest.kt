package app.start

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import de.elmenex.di.BrandingApplication
import de.elmenex.messeapp.core.activities.TopicSwitcherActivity_
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The application builds its component and injects itself; the launcher gets its fields and, on a first start, asks for the update. */
    @Test
    fun launcherOfAFreshInstallAsksForTheFirstUpdate() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            assertNotNull((RuntimeEnvironment.getApplication() as BrandingApplication).config)
            val launcher = Robolectric.buildActivity(TopicSwitcherActivity_::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(launcher.updateManager)

            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertTrue(StartApp.visibleTexts(dialog.window!!.decorView).contains("Update now"))
        } finally {
            server.stop()
        }
    }
}
