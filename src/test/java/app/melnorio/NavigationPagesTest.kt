package app.melnorio

import app.listutil.GeneratedPageListFragment
import app.res.AppGlobals
import config.DashboardConfigProvider
import de.elmenex.messeapp.core.fragments.NewsWebFragment
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rootelement.RootElementConfig
import stubs.server.ReplacementServer
import java.io.File
import javax.inject.Provider

/**
 * The navigation served from src/test/resources/navpages: two dashboard tiles, for an exhibitor
 * list and a web page.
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

    /** The dashboard's tiles as it reads them: target page id and title. */
    private fun dashboardTiles() =
        DashboardConfigProvider(null, Provider { Realm.getInstance(AppGlobals.cache.realmConfig) })
            .getConfigsByType(RootElementConfig.RootElementType.DASHBOARD)!!
            .flatMap { it.items }
            .map { it.pageId to it.title }

    @Test
    fun dashboardTilesComeFromTheNavigation() {
        assertEquals(listOf("exhibitors" to "Exhibitors", "privacy" to "Privacy"), dashboardTiles())
    }

    @Test
    fun tilesOpenAListPageAndAWebPageThroughThePageManager() {
        val pageManager = AppGlobals.cache.pageManager()
        pageManager.registerPageItems()

        val shown = dashboardTiles().map { (pageId, _) -> pageManager.findPageItem(pageId)!!.buildFragment() }

        assertTrue("${shown[0]}", shown[0] is GeneratedPageListFragment<*>)
        assertTrue("${shown[1]}", shown[1] is NewsWebFragment)
        assertEquals(listOf("exhibitors", "privacy"), shown.map { it.requireArguments().getString("PageItem.pageId") })
        assertEquals(listOf("Exhibitors", "Privacy"), shown.map { it.requireArguments().getString("pi_pageTitle") })
    }
}
