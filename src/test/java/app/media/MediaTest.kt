package app.media

import app.start.assertShows
import app.start.AppDriver
import app.start.withServer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.multimedia.gallery.MultimediaGalleryFragment
import app.zoom.ZoomImageView
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import de.elmenex.messeapp.core.tools.ViewUtils
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.RobolectricTestRunner

/**
 * The media part's jobs after one import, each reached as its users reach it: the news list and a news item's
 * detail, a push message's notification, the signed-in user's ticket wallet with a ticket's detail, an event date's
 * video page with its access request, the live channel page, the inbox's Personal tab, a selfie taken and shared, a news
 * story and a news item's media gallery.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class MediaTest {

    @Test
    fun mediaJobsAfterTheFirstUpdate() {
        withServer {
            // The user has allowed the app's notifications (Android 13 and later).
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            // Not signed in, the start page then shows the login screen; the user signs in there.
            val app = AppDriver().launch().step("Update now")
                .step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")
            val failed = mutableListOf<String>()
            fun job(name: String, run: () -> Unit) = runCatching(run).onFailure { failed.add("$name: $it") }
            fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

            // The News tile opens the news list with the server's news.
            assertShows(app.step("News").texts(), "The fair opens", "New products at Nordwerk")
            // A tapped item opens its detail with its text.
            assertShows(app.step("New products at Nordwerk").texts(), "Nordwerk shows its new workbench series.")
            // An item whose subtitle is a date shows it formatted as its description's title.
            assertShows(app.step("BACK").step("The fair opens").texts(), "Dec 14, 2026")
            app.step("BACK").step("BACK")

            // The news list's story item opens its stories in full screen; each of its media shows for five seconds
            // (the second one's view is logged), and after the last the stories close back to the list.
            job("news stories") {
                app.step("News").step("Papier stand tour")
                repeat(5) { app.settle() }
                val views = ShadowLog.getLogsForTag("AnalyticsTracker").map { it.msg }.filter { it.startsWith("FBGA Event mg_page_view") }
                assertTrue(views.toString(), views.any { it.contains("_1_NewsStory") })
                assertShows(app.texts(), "de.elmenex.messeapp.core.activities.CoreMainActivity_", "Papier stand tour")
            }
            // A news item's Multimedia section shows its media as tiles without text; a tap on the first tile
            // opens the gallery over the page, which loads the first media's image (zoomable only once it loaded).
            job("news gallery") {
                app.launch().step("News").step("The fair opens")
                val label = views(app.top.window.decorView).first { it is TextView && it.isShown && it.text.toString() == "Multimedia" }
                val tiles = (label.parent as View).findViewById<View>(de.elmenex.di.R.id.composeView)
                val at = IntArray(2).also { tiles.getLocationInWindow(it) }
                app.step("TAP:${at[0] + tiles.width / 4},${at[1] + tiles.height / 2}")
                assertTrue((app.top as FragmentActivity).supportFragmentManager.fragments.any { it is MultimediaGalleryFragment })
                assertTrue(views(app.top.window.decorView).any { it is ZoomImageView && it.isShown && it.isZoomEnabled })
                // A tap on the shown image reaches its click listener, which leaves the gallery's full-screen
                // mode (its overlay with the thumbnails).
                val image = views(app.top.window.decorView).first { it is ZoomImageView && it.isShown }
                val imageAt = IntArray(2).also { image.getLocationInWindow(it) }
                app.step("TAP:${imageAt[0] + image.width / 2},${imageAt[1] + image.height / 2}")
                val gallery = (app.top as FragmentActivity).supportFragmentManager.fragments.first { it is MultimediaGalleryFragment }
                val fullscreen = MultimediaGalleryFragment::class.java.getDeclaredField("fullscreenState").apply { isAccessible = true }
                assertTrue("still full screen", (fullscreen.get(gallery) as StateFlow<*>).value == false)
            }
            // A gallery with a video shows the video's preview picture in its thumbnail strip: once the pictures
            // have loaded, no thumbnail of the strip still shows its loading circle.
            job("gallery video thumbnail") {
                val files = "http://127.0.0.1:8080/static/hh2026/files/"
                val media = arrayListOf(
                    MultimediaItem("m1", "Hall 1 opens at 9:00", null, files + "banner-nordwerk.png", null, MultimediaItem.MediaType.IMAGE),
                    MultimediaItem("m2", "Workshop day 1", null, files + "workshop.mp4", files + "banner-papier.png", MultimediaItem.MediaType.VIDEO)
                )
                val gallery = MultimediaGalleryFragment.newInstance(media, 0)
                ViewUtils.showFragment(gallery, null)
                app.settle()
                fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
                val loading = views(gallery.requireView()).filterIsInstance<ViewRootForTest>()
                    .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                    .count { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
                assertTrue("thumbnails still loading: $loading", loading == 0)
            }
            app.launch()

            // A push message shows a notification with its title and text.
            app.push(mapOf("title" to "Fair news", "message" to "Hall 3 opens at 9", "actionType" to "organizationlink", "actionParam" to "e1"))
            assertShows(app.texts(), "[notification] Fair news: Hall 3 opens at 9")

            // The wallet lists the signed-in user's tickets from the backend.
            app.step("Tickets")
            assertShows(app.texts(), "Day ticket", "Locked: scan your photo code")
            // A tapped ticket opens its detail with its sections.
            assertShows(app.step("Day ticket").texts(), "TICKET-T1-4711", "A-1001")

            // The locked ticket's guard card opens the unlock page, whose scanner reads the guard's code; the
            // backend unlocks the guard and the page says so.
            job("ticket unlock") {
                System.setProperty("scan", "GUARD-T1-PHOTO")
                app.step("BACK").step("Locked: scan your photo code").step("Locked: scan your photo code").step("Help button")
                assertShows(app.step("Allow the camera").step("Allow").texts(), "Ticket unlocked")
                System.clearProperty("scan")
                // The selfie camera below asks for the camera itself.
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA)
                app.step("BACK")
            }
            // An event date's video link opens the video page; the backend replacement has no access entry for the
            // signed-in user, so the page asks for access, and the request goes to the backend, which files it.
            job("video access") {
                app.link("https://fair.example/eventdate/d2").step("Video player action button")
                assertShows(app.texts(), "Video access message: http://127.0.0.1:8080/static/hh2026/files/workshop.mp4", "Video access request")
                assertShows(app.step("Video access request").texts(), "Video access requested")
            }
            // The running event date's channel card opens the live channel page; its player reads the channel's
            // stream from the server (its length shows), and the page lists the channel's next event date.
            job("live channel") {
                val channel = app.link("https://fair.example/eventdate/d4").step("Stage 1").texts()
                assertShows(channel, "Stage 1", "00:01", "Live stage")
                assertTrue(channel.toString(), "Retry button" !in channel)
                val sections = app.top.findViewById<RecyclerView>(de.elmenex.di.R.id.recycler_view)
                sections.scrollToPosition(sections.adapter!!.itemCount - 1)
                assertShows(app.settle().texts(), "Closing talk")
            }
            // The start page's Notifications menu opens the inbox; its Personal tab lists the signed-in user's
            // notifications from the AppSync replacement.
            job("notification inbox") {
                app.launch().step("Notifications")
                assertShows(app.step("Personal").texts(), "Visit Wollhaus at stand C05")
            }
            // The selfie camera asks for the camera, takes a picture and shows it in its preview, whose Share hands
            // the combined picture to the share sheet.
            job("selfie camera") {
                app.link("https://fair.example/?actionType=pagelink&actionParam=selfiecam").step("Allow the camera").step("Allow")
                assertShows(app.step("Capture").texts(), "Share")
                assertTrue(app.texts().toString(), app.step("Share").texts().any { it.startsWith("[opens] android.intent.action.CHOOSER") })
            }
            // An item of the news list's RSS source opens the news web page on the item's link.
            job("rss item") {
                assertShows(app.launch().step("News").step("Five workshops not to miss").texts(), "[web] http://127.0.0.1:8080/pages/privacy_url.html")
                // Its favourite entry marks the item, which analytics logs as an addition.
                app.step("Favorite unchecked")
                val favs = ShadowLog.getLogsForTag("AnalyticsTracker").map { it.msg }.filter { it.contains("content_type=Favorite") }
                assertTrue(favs.toString(), favs.isNotEmpty() && favs.last().contains("content_type=FavoriteAdd"))
            }
            assertTrue(failed.joinToString("\n"), failed.isEmpty())
        }
    }
}
