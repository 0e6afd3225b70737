package app.debug

import app.start.assertShows
import app.res.ResourceIds2
import app.start.AppDriver
import app.start.withServer
import de.elmenex.di.BrandingDashboardActivity
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import de.elmenex.messeapp.core.tools.AppUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The debug menus, after one first update on the replacement server's content: the dev menu's code opens the debug
 * menu, whose tabs show the app's state and pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class DebugMenuTest {

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** Taps the switch that follows the text [title] on the shown compose screen (the switch itself has no text). */
    private fun tapSwitch(app: AppDriver, title: String) {
        val shown = views(app.top.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        val after = shown.drop(shown.indexOfFirst { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title } })
        after.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle()
    }

    @Test
    fun debugMenuTabs() {
        withServer { server ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            // Not signed in, the start page then shows the login screen; the user signs in there.
            val app = AppDriver().launch().step("Update now")
                .step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")
            assertFalse(app.texts().contains("[menu] Debug"))

            // Seven taps on the dashboard's dev-menu view ask for the code; a wrong code closes the dialog and
            // offers nothing, the right code opens the environments and the debug menu.
            val devMenuView = app.top.findViewById<View>(ResourceIds2.resIdM9)
            repeat(7) { devMenuView.performClick() }
            val wrong = app.settle().step("Enter dev code=123456").step("OK").texts()
            assertFalse(wrong.toString(), wrong.contains("Debug menu") || wrong.contains("Dev code"))
            repeat(7) { devMenuView.performClick() }
            app.settle().step("Enter dev code=102030").step("OK")

            // The debug menu shows its tabs; the General tab its navigation buttons and switches.
            assertShows(app.step("Debug menu").texts(), "General", "Pages", "App state", "LBM Debug", "Permissions", "Debug mode")
            tapSwitch(app, "Debug mode")
            tapSwitch(app, "Show logo places in hall plan")

            // The Pages tab lists the registered pages by their titles; each row's click in turn opens its page (an
            // activity of the app's own on top, no throw).
            assertShows(app.step("Pages").texts(), "Exhibitors", "Events", "News")
            val menu = app.top
            val pages = ViewModelProvider(menu as ComponentActivity)[DebugMenuViewModel::class.java].state.value!!.pages
            assertTrue(pages.size > 30)
            for (page in pages) {
                page.onClick()
                app.settle(150)
                // (the PDF page hands its local file to a viewer app)
                assertTrue(page.title, app.top !== menu && !app.top.isFinishing || app.texts().any { it.startsWith("[opens]") })
                repeat(4) { if (app.top !== menu) { app.top.finish(); app.settle(150) } }
            }
            assertShows(app.step("Exhibitors").texts(), "Nordwerk GmbH", "Papier & Co.")
            app.back()
            app.settle()

            // The App state tab shows the app, settings and device state; with it the push token that the
            // device's push service handed this installation, which went to the backend with the app device.
            val token = AppUtils.getPreferences().getString("fcmToken", null)!!
            assertShows(app.step("App state").texts(), "Version", "Topic", "2025_hh", "Manufacturer", "selectedTopic", "FCM token", token)
            assertTrue(server.appDevices().any { it.get("deviceToken")?.takeUnless { value -> value.isJsonNull }?.asString == token })

            // The "Debug mode" switch (turned on above) takes effect: back on the dashboard, the start page's menu
            // offers the debug menu, which it hides while debug mode is off.
            repeat(4) { if (app.top !is BrandingDashboardActivity) { app.back(); app.settle() } }
            assertShows(app.settle().texts(), "[menu] Debug")

            // With debug mode on, the device entering geofence h1 on the hall plan is stored as an event, and the
            // notification of h1's template marks the template used in the key-value store.
            app.link("https://fair.example/?actionType=standlink&actionParam=s1")
            app.position(50.9466, 6.9837, null).step("Enabled denied action").step("Allow location").step("Allow")
            repeat(4) { if (app.top !is BrandingDashboardActivity) { app.back(); app.settle() } }
            val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
            repeat(10) { if (notifications.allNotifications.none { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Welcome to hall 1" }) app.settle() }
            // The device then walks into geofence h2: its notification is refused by the inbound filter (the brand's daily
            // limit is reached by h1's notification), which the filter log lists.
            app.position(50.9472, 6.9855, null).settle()

            // "LBM Debug" opens the local-notification debug pages with the server's templates from Realm.
            assertShows(app.step("Debug").step("LBM Debug").texts(), "Inbound filter", "Templates", "Geofences", "Welcome to hall 1")
            val log = app.step("Filter log").texts()
            assertShows(log, "Clear log", "Inbound")
            assertTrue(log.toString(), log.any { it.startsWith("Daily limit reached.") })

            // The events tab lists the stored geofence event until "Clear events" clears it.
            assertShows(app.step("Geofence events").texts(), "Hall 1 north", "ENTER")
            assertFalse(app.step("Clear events").step("Clear").texts().contains("ENTER"))

            // The templates carry the geofences of their selectors and their use from the key-value store: h1's
            // template is used (with "Clear usage").
            assertShows(app.step("Templates").texts(), "Geofences (1):", "h1", "YES", "Clear usage")

            // A template's Schedule offers the delays of its dropdown; "0 s" sends the template's test notification.
            assertShows(app.step("Schedule").texts(), "0 s", "20 s")
            val sent = app.step("0 s").texts()
            assertTrue(sent.toString(), sent.any { it.startsWith("[notification]") && it.contains("Welcome to hall 1") })

            // "Clear usage" marks the used template unused again.
            val cleared = app.step("Clear usage").texts()
            assertFalse(cleared.toString(), cleared.contains("YES") || cleared.contains("Clear usage"))
            repeat(4) { if (app.top !is BrandingDashboardActivity) { app.back(); app.settle() } }

            // The environment choice: "staging" is stored and the app restarts in a new process (ProcessPhoenix),
            // which comes back on the staging servers and asks for the content update again.
            repeat(7) { app.top.findViewById<View>(ResourceIds2.resIdM9).performClick() }
            app.settle().step("Enter dev code=102030").step("OK").step("staging")
            val restarted = app.step("OK").texts()
            assertEquals("staging", AppUtils.getEnvironment())
            assertShows(restarted, "Update now")
        }
    }
}
