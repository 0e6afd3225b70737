package app.melnorio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.listutil.GeneratedPageListFragment
import app.res.AppGlobals
import app.res.ResourceIds2
import de.elmenex.di.BrandingDashboardActivity_
import de.elmenex.messeapp.core.activities.CoreMainActivity_
import de.elmenex.messeapp.core.fragments.NewsWebFragment
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer
import java.io.File

/**
 * The navigation served under src/test/resources/navpages: two dashboard tiles, an exhibitor list
 * and a web page.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationPagesTest {

    private lateinit var server: ReplacementServer

    @Before
    fun parseNavigation() {
        server = ReplacementServer.start(8080, File(javaClass.getResource("/navpages")!!.toURI()))
        Realm.getInstance(AppGlobals.cache.realmConfig).use { realm ->
            realm.executeTransaction { assertTrue(MelnoRioParser(it).updateFromNavigation(true, false)) }
        }
    }

    @After
    fun stopServer() = server.stop()

    private fun tiles(dashboard: BrandingDashboardActivity_): List<View> {
        val container = dashboard.findViewById<ViewGroup>(ResourceIds2.resIdF7)
        return (0 until container.childCount).map { container.getChildAt(it) }.filter { it.tag is String }
    }

    @Test
    fun dashboardShowsTheTilesOfTheNavigation() {
        val dashboard = Robolectric.buildActivity(BrandingDashboardActivity_::class.java).setup().get()

        assertEquals(listOf("exhibitors" to "Exhibitors", "privacy" to "Privacy"),
            tiles(dashboard).map { it.tag to it.findViewById<TextView>(ResourceIds2.resIdKb).text.toString() })
    }

    @Test
    fun tilesOpenAListPageAndAWebPageThroughThePageManager() {
        AppGlobals.cache.pageManager().registerPageItems()
        val dashboard = Robolectric.buildActivity(BrandingDashboardActivity_::class.java).setup()

        for ((i, fragmentClass) in listOf(GeneratedPageListFragment::class.java, NewsWebFragment::class.java).withIndex()) {
            val tile = tiles(dashboard.get())[i]
            tile.performClick()
            val intent: Intent = shadowOf(dashboard.get()).nextStartedActivityForResult.intent
            assertEquals(CoreMainActivity_::class.java.name, intent.component!!.className)
            assertEquals(tile.tag, intent.getStringExtra("PageItem.targetPageId"))

            dashboard.pause()
            val main = Robolectric.buildActivity(CoreMainActivity_::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = main.get().supportFragmentManager.findFragmentById(main.get().contentViewId)
            assertTrue("$shown", fragmentClass.isInstance(shown))
            main.pause()
            dashboard.resume()
            main.stop().destroy()
        }
    }
}
