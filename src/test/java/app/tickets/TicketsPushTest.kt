package app.tickets

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.start.assertShows
import app.start.AppDriver
import app.start.withServer
import app.qrcode2.ViewfinderCornerView
import java.io.File
import de.elmenex.messeapp.core.gcm.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner

/**
 * The tickets and push part's jobs after one import, each reached as its users reach it: codes read by the scanners
 * (unknown, with an action, resolved by the backend, a favourites code), the ticket wallet's shop and voucher links, the
 * ticket guard unlocked from a photo of its code, the scanner page's viewfinder and own match code, chat pushes while a
 * conversation is open, the inbox marking a notification read when it is tapped in the list or as a pushed notification,
 * and a document's download.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TicketsPushTest {

    @Test
    fun ticketsAndPushJobsAfterTheFirstUpdate() {
        withServer {
            val application = RuntimeEnvironment.getApplication()
            shadowOf(application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            // Not signed in, the start page then shows the login screen; the user signs in there.
            val app = AppDriver().launch().step("Update now")
                .step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")
            val failed = mutableListOf<String>()
            fun soft(name: String, run: () -> Unit) = runCatching(run).onFailure { failed.add("$name: $it") }
            fun scan(code: String) = System.setProperty("scan", code)
            try {
                // The start page's QR code entry opens the scanner, which asks for the camera; a code with no
                // action that the backend doesn't know either shows the no-action dialog.
                scan("NO-SUCH-CODE")
                assertShows(app.step("My QR code").step("Allow the camera").step("Allow").texts(), "No qr action message")
                app.step("OK")
                // The networking scanner page runs a scanned link's action (a product page).
                scan("https://fair.example/?actionType=productlink&actionParam=p1")
                assertShows(app.link("https://fair.example/?actionType=pagelink&actionParam=scanner").texts(), "Workbench WB-200")
                // A code the app can't read itself goes to the backend, whose answered action opens the exhibitor.
                scan("BOOTH-E1")
                assertShows(app.link("https://fair.example/?actionType=pagelink&actionParam=scanner").texts(), "Nordwerk GmbH", "Hall 1, A10")
                // A favourites code imports the served favourites (two exhibitors and a product) and says so.
                scan("https://fair.example/?favoritesUrl=http://127.0.0.1:8080/static/hh2026/favorites.json&topic=2025_hh")
                soft("favourites") { app.link("https://fair.example/?actionType=pagelink&actionParam=scanner").texts().also { assertShows(it, "Import success", "Import success message: 3"); app.step("OK") } }
            } finally {
                System.clearProperty("scan")
            }

            // Signed in, the wallet lists the tickets, then the shop link, which opens the ticket shop once the user
            // confirms.
            app.launch().step("Tickets")
            assertShows(app.step("Ticket shop button").step("Confirm yes").texts(), "[opens] android.intent.action.VIEW http://127.0.0.1:8080/pages/ticket_shop_url.html")
            // The voucher link opens the voucher shop once the user confirms.
            soft("voucher") { app.step("Voucher").step("Confirm yes").texts().also { assertShows(it, "[opens] android.intent.action.VIEW http://127.0.0.1:8080/pages/voucher_shop_url.html") } }

            // The locked ticket's guard opens its unlock page. A picked photo with no code in it can't be read: the
            // page says so; a photo of the guard's QR code unlocks the ticket through the backend.
            try {
                System.setProperty("pick", "qr:")
                app.step("Locked: scan your photo code").step("Locked: scan your photo code")
                soft("unreadable") { app.step("Pick image button").texts().also { assertShows(it, "Ticket guard qr error"); app.step("OK") } }
                System.setProperty("pick", "qr:GUARD-T1-PHOTO")
                soft("photo") { app.step("Pick image button").texts().also { assertShows(it, "Ticket guard unlock success") } }
                soft("unlocked") { app.step("OK").texts().also { assertShows(it, "Unlocked") } }
            } finally {
                System.clearProperty("pick")
            }

            // Signed in, the networking scanner page shows the camera's viewfinder and, from the match scanner's
            // body, the user's own match code that the backend hands out.
            soft("own code") { app.link("https://fair.example/?actionType=pagelink&actionParam=scanner").texts().also { assertShows(it, "sotuser:u1") } }
            soft("viewfinder") { assertTrue(views(app.top.window.decorView).any { it is ViewfinderCornerView && it.isShown && it.width > 0 && it.height > 0 }) }

            // With a conversation open, a chat push for it shows nothing; one for another conversation shows
            // on the networking channel.
            app.link("https://fair.example/person/x?communicationArea=PEOPLE&type=REQUESTS").step("Conversations").step("Thanks for the catalogue.")
            fun chat(conversation: String, text: String) = app.push(mapOf("title" to "Mia Wolf", "message" to text, "actionType" to "processchatmessage",
                "actionParam" to """{"message":{"id":"m-$conversation","convId":"$conversation","timestamp":"2026-12-15T10:00:00","message":"$text"}}"""))
            assertFalse(chat("c2", "In the open chat").texts().any { it.contains("In the open chat") })
            assertShows(chat("c1", "In the other chat").texts(), "[notification] Mia Wolf: In the other chat")
            // The app made its channels when it started.
            val notifications = application.getSystemService(NotificationManager::class.java)
            val shown = shadowOf(notifications).allNotifications.single { it.extras.getCharSequence("android.text") == "In the other chat" }
            assertEquals(NotificationHelper.NOTIFICATION_CHANNEL_MATCH_ID, shown.channelId)
            assertNotNull(notifications.getNotificationChannel(shown.channelId))
            // With no conversation open, a chat push that names no conversation shows too.
            app.launch()
            val unnamed = app.push(mapOf("title" to "Mia Wolf", "message" to "No conversation named", "actionType" to "processchatmessage",
                "actionParam" to """{"message":{"id":"m-none","timestamp":"2026-12-15T10:00:00","message":"No conversation named"}}"""))
            assertShows(unnamed.texts(), "[notification] Mia Wolf: No conversation named")

            // The inbox's Personal tab lists the user's two unread notifications; a tapped one opens its
            // exhibitor.
            app.launch().step("Notifications").step("Personal")
            assertEquals(mapOf("Visit Wollhaus at stand C05" to true, "Welcome to hall 1" to true), unread(app))
            assertShows(app.step("Visit Wollhaus at stand C05").texts(), "Wollhaus", "Hall 2, C05")
            // A pushed notification with a notification's id opens its action through the deep-link
            // activity, which marks that notification read.
            app.push(mapOf("title" to "Fair", "message" to "Welcome back to hall 1", "notificationId" to "nt2", "actionType" to "organizationlink", "actionParam" to "e1"))
            assertShows(app.step("NOTIFICATION:Welcome back to hall 1").texts(), "Nordwerk GmbH")
            // Both now come back read from the backend.
            app.launch().step("Notifications").step("Personal")
            assertEquals(mapOf("Visit Wollhaus at stand C05" to false, "Welcome to hall 1" to false), unread(app))

            // An event date marked as a favourite on its page sets the alarm for its reminder, which the live stage
            // (begun long ago) has at once: the brand's reminder shows on the app's channel; a tap on it opens the date.
            assertShows(app.link("https://fair.example/eventdate/d4").step("Fav").texts(), "[notification] Live stage: Thu, Jan 1, 2026, 00:00 - 23:59")
            assertEquals(NotificationHelper.NOTIFICATION_CHANNEL_APP_ID, shadowOf(notifications).allNotifications.single { it.extras.getCharSequence("android.title") == "Live stage" }.channelId)
            assertShows(app.step("BACK").step("NOTIFICATION:Live stage").texts(), "Live stage", "Stage 1")

            // A product document that is no PDF is downloaded once the user confirms: the download manager
            // fetches the served file into the device's Downloads, under the document's title and type.
            app.link("https://fair.example/product/p2").step("Show all count: 4").step("Price list")
            val download = app.step("Document dialog confirm").texts()
            assertShows(download, "[toast] Download started")
            val file = download.single { it.startsWith("[download] Price list.xlsx: http://127.0.0.1:8080/static/hh2026/files/paper-prices.xlsx -> ") }
            assertTrue(File(file.substringAfter(" -> ")).readBytes().contentEquals(javaClass.getResource("/server/static/hh2026/files/paper-prices.xlsx")!!.readBytes()))
            assertTrue(failed.joinToString("\n"), failed.isEmpty())
        }
    }

    /** The view and all views in it. */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Each shown inbox row's text, and whether its unread bubble shows. */
    private fun unread(app: AppDriver): Map<String, Boolean> {
        val ids = app.top.resources
        val text = ids.getIdentifier("subtitleText", "id", app.top.packageName)
        val bubble = ids.getIdentifier("imgBubble", "id", app.top.packageName)
        return views(app.top.window.decorView).filter { it.id == text && it.isShown }.associate {
            (it as TextView).text.toString() to ((it.parent as View).findViewById<View>(bubble).visibility == View.VISIBLE)
        }
    }
}
