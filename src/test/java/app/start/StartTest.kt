package app.start

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.ResourceIds2
import de.elmenex.di.BrandingDashboardActivity_
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.OnboardingActivity
import de.elmenex.messeapp.core.fragments.onboarding.OnboardingPersonaFragment
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stubs.server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class StartTest {

    /** The application builds its component and injects itself; the launcher, on a first start, asks for the update. */
    @Test
    fun launcherOfAFreshInstallAsksForTheFirstUpdate() {
        withServer {
            assertTrue(AppDriver().launch().texts().contains("Update now"))
        }
    }

    /**
     * "Update now" runs the first update against the server and opens the dashboard with the server's content; after
     * the notification permission is granted the sheet closes and the start page asks for the sign-in; back in the app,
     * newer content on the server is offered; a change of the device's language loads the content in that language; a
     * second start goes straight to the dashboard.
     */
    @Test
    fun updateNowOpensTheDashboardAndASecondStartGoesStraightThere() {
        // the server's files, and over them those this test makes newer
        val newer = Files.createTempDirectory("server").toFile()
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT, newer)
        try {
            val driver = AppDriver().launch().step("Update now")
            val texts = driver.save(File("target/start-test"), "screen-1")
            assertEquals(BrandingDashboardActivity_::class.java, driver.top.javaClass)
            assertFalse(texts.toString(), texts.any { it.startsWith("[toast] Update") })
            // The start page asks for the notification permission first; once it is granted the sheet closes
            val asks = "The app sends you notifications about news, your appointments and the fair."
            assertTrue(texts.toString(), texts.contains(asks))
            // The page shows the links that the server's dynamic config gives the notification screen; "More
            // information" runs its more-info link (the floor plan PDF page hands its file on), "Privacy policy" its
            // privacy link (the info page)
            assertShows(texts, "Privacy policy", "More information")
            assertTrue(driver.step("More information").handedOnIntents.last().data.toString().endsWith("Floor%20plan%20(PDF).pdf"))
            assertShows(driver.step("Privacy policy").texts(), "About the fair")
            driver.step("BACK")
            // With the sheet done, the start page shows the user, not signed in, the login screen (the brand's advance
            // login); its Register leads to the sign-in service, and signed in the user is back on the dashboard
            assertShows(driver.step("Allow notifications").step("Allow").texts(), "Account activation", "Register")
            val granted = driver.step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")
                .save(File("target/start-test"), "screen-2")
            assertFalse(granted.toString(), granted.contains(asks))
            assertTrue(granted.toString(), granted.contains("Austria"))
            // The tiles whose icon names the update downloaded as SVG files show the icons the icon provider
            // drew from them; a tile whose icon has no file hides its icon view
            val tiles = driver.top.findViewById<ViewGroup>(ResourceIds2.resIdF7).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            val icons = tiles.associate { it.findViewById<TextView>(ResourceIds2.resIdKb).text.toString() to
                it.findViewById<ImageView>(ResourceIds2.resIdw4).takeIf { icon -> icon.isShown }?.drawable?.javaClass?.simpleName }
            assertEquals(mapOf("Exhibitors" to "PictureDrawable", "Events" to "PictureDrawable", "News" to null, "Hall plan" to null), icons)
            // The server gets a newer exhibitor feed; back in the app, the new-data check finds it and offers it
            val feed = File(newer, "webservice/2025_hh/exhibitors.xml").apply { parentFile.mkdirs() }
            feed.writeText(javaClass.getResource("/server/webservice/2025_hh/exhibitors.xml")!!.readText().replace("</exhibitors>",
                "  <exhibitor id=\"e4\" name=\"Holzhaus Lindner\" summary=\"Timber\" description=\"Timber, boards and beams.\" city=\"Linz\" country=\"Austria\" hallName=\"Hall 2\" standNumber=\"C10\"/>\n</exhibitors>"))
            val offered = driver.step("HOME").texts()
            assertShows(offered, "New content", "New content is available (2 KB). Load it now?", "Load")
            driver.step("Later")
            // The device set to a language the app doesn't support (French): the locale manager keeps the app in its
            // default language and asks for no new content; set to German, a supported one, the dashboard asks for the
            // content again and the update loads the German feeds (the start page's countries, on the second start below)
            driver.step("LANGUAGE:fr")
            assertEquals("en", java.util.Locale.getDefault().language)
            assertFalse(driver.texts().contains("Update now"))
            driver.step("LANGUAGE:de").step("Update now")
            // a second start, with the update done, goes straight to the dashboard
            val second = AppDriver().launch()
            assertEquals(BrandingDashboardActivity_::class.java, second.top.javaClass)
            assertShows(second.texts(), "Österreich")
            // Each start tracks the permissions from the system state: location not granted yet
            assertEquals("N", AppUtils.getPreferences().getString("locationKey", null))
            // The debug menu's "Permissions" shows the pager of every permission type; granting location and
            // Bluetooth through Android's dialog moves on page by page (the Bluetooth page with its config's links)
            repeat(7) { second.top.findViewById<View>(ResourceIds2.resIdM9).performClick() }
            second.settle().step("Enter dev code=102030").step("OK").step("Debug menu").step("Permissions")
            val bluetooth = second.step("Allow location").step("Allow").texts()
            assertShows(bluetooth, "Allow Bluetooth", "Privacy policy", "More information")
            assertShows(second.step("Allow Bluetooth").step("Allow").texts(), "Allow the camera")
            // The grants are tracked: location allowed while in use (no background grant), Bluetooth allowed, and
            // the analytics user property carries the new summary
            assertEquals("U", AppUtils.getPreferences().getString("locationKey", null))
            val summaries = ShadowLog.getLogsForTag("AnalyticsTracker").map { it.msg }.filter { it.contains("userPropPermissions") }
            assertTrue(summaries.toString(), summaries.last().startsWith("FBGA Set user property: userPropPermissions: UA"))
            // The onboarding, started as the topic switcher starts it (the brand turns it off: showOnboarding =
            // false), opens on its start screen; with the terms checked, "Next" leads on to the persona screen
            (second.top as BaseActivity).startActivityLauncher.launch(Intent(second.top, OnboardingActivity::class.java))
            assertShows(second.settle().texts(), "Terms check box", "Next")
            second.step("Terms check box").step("Next").save(File("target/start-test"), "screen-3")
            val navHost = (second.top as OnboardingActivity).supportFragmentManager.primaryNavigationFragment!!
            assertEquals(OnboardingPersonaFragment::class.java, navHost.childFragmentManager.primaryNavigationFragment?.javaClass)
        } finally {
            server.stop()
        }
    }
}
