package app.map

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.files.AppFileManager
import app.quanolix.SolraRixDataManager
import app.res.AppGlobals
import app.start.AppDriver
import app.start.withServer
import bradaro.StandBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.elmenex.di.R
import de.elmenex.messeapp.core.pageitem.list.StandItemListPage
import de.elmenex.messeapp.core.view.BottomSheetView
import de.elmenex.messeapp.core.tools.KeyValueStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import solrarix.MarkerVisibilityLoader
import java.time.Duration

/** The map part: the hall plan drawn from the server's GeoJSON venue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class MapTest {

    private fun assertShows(texts: List<String>, vararg expected: String) =
        expected.forEach { assertTrue("\"$it\" not shown in $texts", texts.any { shown -> shown.contains(it) }) }

    /** The check boxes shown, each as "text=checked". */
    private fun checkBoxes(app: AppDriver): List<String> {
        fun all(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        return all(app.top.window.decorView).filterIsInstance<CheckBox>().filter { it.isShown }.map { "${it.text}=${it.isChecked}" }
    }

    /** One import, then the hall plan from the dashboard's hall list, each step naming its job. */
    @Test
    fun hallPlanOpensOnTheVenue() {
        withServer { server ->
            val app = AppDriver().launch()
            // Before the first update the hall plan's files are missing: the plan's data comes back empty, with no throw.
            val keyValues = object : KeyValueStore() {
                override fun observeKeys() = emptyFlow<String>()
                override fun <T> readValue(key: String, default: T): T = default
                override fun <T> writeValue(key: String, value: T) {}
            }
            SolraRixDataManager(AppFileManager(), MarkerVisibilityLoader(keyValues), AppGlobals.cache.dynamicConfigProvider).use { manager ->
                val plan = CoroutineScope(Dispatchers.IO).async { manager.getData() }
                while (!plan.isCompleted) shadowOf(Looper.getMainLooper()).idle()
                assertTrue(runBlocking { plan.await() }.levels.isEmpty())
            }
            app.step("Update now")
            // A forced reload asked for while a load still parses (an update ending as the plan loads) parses again after it.
            SolraRixDataManager(AppFileManager(), MarkerVisibilityLoader(keyValues), AppGlobals.cache.dynamicConfigProvider).use { manager ->
                val first = AppGlobals.scope.async { manager.getData() }
                manager.preloadDataAsync(true)
                val next = AppGlobals.scope.async { manager.getData() }
                while (!next.isCompleted) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
                assertNotSame(runBlocking { first.await() }, runBlocking { next.await() })
            }

            // The hall list's hall opens the map on the venue of the GeoJSON files: its levels and the POI
            // categories of its POIs, with the map's list action.
            assertShows(app.step("Hall plan").step("Hall 1").texts(), "EG", "OG", "Information", "Restaurant",
                "[menu] Show list", "[map] camera 50.9466")
            // The level's halls are drawn; zoomed in on Hall 1, its stands A10 and B20 are drawn as well.
            assertShows(app.texts(), "2 polygons")
            assertShows(app.step("ZOOM:19").texts(), "4 polygons")

            // A tap on stand A10 opens its sheet, which lists what the stand holds: its exhibitor (Nordwerk GmbH),
            // product and promotion.
            assertShows(app.step("MAP:50.9466,6.9837").texts(), "Stand entities", "1 Hall plan standlist stands value",
                "1 Hall plan standlist products value", "1 Hall plan standlist promotions value", "5 polygons", "Nordwerk GmbH")
            // The POI category sheet is put away, so it does not cover the stand's sheet.
            assertEquals(BottomSheetBehavior.STATE_HIDDEN,
                BottomSheetBehavior.from(app.top.findViewById<View>(R.id.fourthCompose)).state)
            // Searched, the stand's sheet keeps only the rows that match: the exhibitor's city finds its row alone.
            fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
            val standRows = mutableListOf<Any>()
            views(app.top.window.decorView).firstNotNullOf { (it as? BottomSheetView)?.pageItem as? StandItemListPage }
                .loadData({ standRows.addAll(it) }, "Köln")
            app.settle()
            assertEquals(listOf("Nordwerk GmbH"), standRows.map { (it as? StandBinding)?.exhibitor?.name })

            // The map's options page shows the stand names on (the default), switches to the exhibitor names
            // and keeps that choice.
            app.step("Gm hall plan options")
            assertEquals(listOf("Name check box=true", "Alternative name check box=false"), checkBoxes(app))
            app.step("Entity button").step("BACK").step("Gm hall plan options")
            assertEquals(listOf("Name check box=false", "Alternative name check box=true"), checkBoxes(app))
            app.step("BACK")

            // The map's list shows the venue's promotions and exhibitors with their stands (its products follow
            // further down; the filter below keeps them alone).
            assertShows(app.step("Show list").texts(), "Fair discount on workbenches", "A10", "Nordwerk GmbH", "Papier & Co.")

            // The list's filter offers the entity types and halls of the results; with products picked, the list
            // keeps only the products.
            assertShows(app.step("Filter").texts(), "Filter exhibitors", "Filter products", "Hall 1", "Hall 2")
            val filtered = app.step("Filter products").step("BACK").texts()
            assertShows(filtered, "Sketch paper A3", "Workbench WB-200")
            assertTrue(filtered.none { it == "Nordwerk GmbH" })

            // Stand link: the hall plan opens on the stand, with its sheet.
            assertShows(app.link("https://fair.example/?actionType=standlink&actionParam=s1").texts(), "Stand entities",
                "[map] camera 50.94660,6.98370")

            // Before any geofence event, the start's hourly config worker has fetched the topic's
            // notification templates and kept the server's time of that update.
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app-preferences", 0)
                .getString("latestNotificationTemplateUpdatedAtKey", "")!!.startsWith("20"))

            // With the location allowed on the hall plan, the device inside the server's geofence h1 gets
            // the local notification of the template that names h1; a tap on it opens its stand on the hall plan.
            app.position(50.9466, 6.9837, null).step("Enabled denied action").step("Allow location").step("Allow")
            val seen = app.texts().toMutableList()
            repeat(15) { if (seen.none { it.contains("Welcome to hall 1") }) { Thread.sleep(1000); seen += app.settle().texts() } }
            assertShows(seen, "Welcome to hall 1")
            assertShows(app.step("NOTIFICATION:Welcome to hall 1").texts(), "Stand entities")

            // The device walks on into h2, the destination of template t1. The notification's
            // instance reaches the server (the instance worker), the conversion of t1 is reported (the report worker
            // finds the conversion stored for destination h2), and the day's count (1; the brand's daily limit is the
            // default 0) holds back h2's own template t2.
            app.position(50.9472, 6.9855, null).settle()
            val later = app.texts().toMutableList()
            // The chain holds an ENTER for the brand's 5 s before it picks a template: wait past that (with a higher
            // limit, t2's notification shows within that wait).
            repeat(15) { i ->
                if (i < 3 || server.templateEvents().none { it.get("kind").asString == "conversion" }) { Thread.sleep(1000); later += app.settle().texts() }
            }
            val events = server.templateEvents().map { "${it.get("templateId").asString} ${it.get("kind").asString} " +
                (it.get("originalMessage")?.asString ?: it.get("converted").asString) }
            assertTrue(events.toString(), "t1 instance Welcome to hall 1" in events && "t1 conversion false" in events)
            assertTrue(later.toString(), later.none { it.contains("Visit Wollhaus") })

            // With the plan loaded and the device outside the venue, the locate button shows the
            // out-of-venue hint instead of moving the map.
            app.position(50.9400, 6.9700, null).settle()
            app.top.findViewById<View>(R.id.thirdCard).performClick()
            assertShows(app.settle().texts(), "[toast] Toast")

            // The older hall plan: "Where am I" lists the exhibitors; a tap opens the web plan of the exhibitor's
            // hall (its served file), which marks the exhibitor's stand as the user's place.
            val web = app.link("https://fair.example/?actionType=pagelink&actionParam=whereami").step("Nordwerk GmbH").texts()
            assertShows(web, "Hall 1", "par7.stands='Hall 1,A10'")

            // With the location allowed, the geofence foreground service runs with its ongoing notification; the
            // notification's stop button ends the service, which takes its notification away.
            val shown = { shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
                .allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "Geofencing notification" } }
            assertTrue(shown())
            app.step("NOTIFICATION_ACTION:Geofencing notification stop")
            assertFalse(shown())
        }
    }
}
