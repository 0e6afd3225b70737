package app.navigation

import app.start.assertShows
import app.melnorio.MelnoRioParser
import app.res.AppGlobals
import app.res.ResourceIds2
import app.start.AppDriver
import app.start.withServer
import android.view.View
import java.io.File
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.elmenex.messeapp.core.fragments.InfoPageFragment
import de.elmenex.messeapp.core.tools.AppUtils
import io.realm.Realm
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The navigation part, after one first update on the replacement server's content: the page manager registers a page
 * for each entry of the server's navigation, and the dev menu asks for its code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class NavigationTest {

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun navigationEntriesDrawerAndDevMenu() {
        withServer {
            // The user allows the app's notifications (Android 13 and later) on the start page, as the push step needs,
            // and signs in on the login screen that follows.
            val app = AppDriver().launch().step("Update now").step("Allow notifications").step("Allow")
                .step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")

            // One page item per entry of the server's navigation, one entry of each item type.
            val registered = AppGlobals.cache.pageManager().allPageItems().map { it.pageId }
            for (id in listOf("more", "infopage", "pdfpage", "imagepage", "favmenu", "countmenu", "transport", "countries",
                    "cities", "eventlist", "days", "hallplan", "persons", "products", "trademarks", "categories", "joboffers",
                    "favevents", "notes", "planner", "routing", "search", "whereami", "update", "selfiecam", "networking",
                    "scanner", "detail", "halls")) {
                assertTrue("$id not in $registered", registered.contains(id))
            }

            // The drawer lists the navigation's root elements and its update entry (it slides in as it is drawn: the
            // saved screen draws it); its More entry opens the More menu, whose count entry sums its lists' counts.
            assertShows(app.step("Open").save(File("target/navigation"), "drawer"), "Home", "Exhibitors", "Networking", "My planner",
                "More", "Update")
            val more = app.step("More").texts()
            assertTrue("no count in $more", more.any { it.matches(Regex("Lists with counts \\([1-9][0-9]*\\)")) })

            // The info entry shows the downloaded info file, the web entry its address, in the info page's web view.
            assertShows(app.link("https://fair.example/?actionType=pagelink&actionParam=infopage").texts(), "About the fair")
            assertTrue(app.texts().any { it.startsWith("[web] file:") && it.endsWith("/2025_hh/info.html") })
            assertShows(app.link("https://fair.example/?actionType=pagelink&actionParam=info").texts(), "Privacy",
                "[web] http://127.0.0.1:8080/pages/privacy_url.html")
            assertTrue(fragments((app.top as FragmentActivity).supportFragmentManager).any { it is InfoPageFragment })

            // The drawer's Settings page (menu_options) is the options page item, the privacy settings.
            assertShows(app.link("https://fair.example/?actionType=pagelink&actionParam=menu_options").texts(),
                "Privacy settings checkbox")

            // The More menu's Products entry opens the product list on top; BACK returns to the menu, and BACK
            // again to the start page.
            app.link("https://fair.example/?actionType=pagelink&actionParam=more").step("Products")
            val back = app.step("BACK").texts()
            assertShows(back, "More", "Floor plan (PDF)")
            assertFalse(back.toString(), back.contains("Workbench WB-200"))
            assertShows(app.step("BACK").texts(), "de.elmenex.di.BrandingDashboardActivity_")

            // Seven taps on the dashboard's dev-menu view ask for the dev code; the right code offers the
            // environments and the debug menu.
            val devMenuView = app.top.findViewById<View>(ResourceIds2.resIdM9)
            repeat(7) { devMenuView.performClick() }
            assertShows(app.settle().texts(), "Dev code", "[field] Enter dev code")
            assertShows(app.step("Enter dev code=102030").step("OK").texts(), "integration", "staging", "live", "Debug menu")

            // A tapped push with an organization link hands its action to the dashboard, whose action handler
            // opens the organization page of the server's exhibitor e1.
            app.push(mapOf("title" to "Fair news", "message" to "Hall 3 opens at 9", "actionType" to "organizationlink", "actionParam" to "e1"))
            assertShows(app.step("NOTIFICATION").texts(), "Nordwerk GmbH", "Hall 1, A10")

            // A link of each item path opens that item of the server's content through the action handler.
            assertShows(app.link("https://fair.example/product/p1").texts(), "Workbench WB-200", "A10")
            assertShows(app.link("https://fair.example/trademark/t1").texts(), "Nordwerk Pro", "Description")
            assertShows(app.link("https://fair.example/joboffer/j1").texts(), "Carpenter (m/f/d)", "Köln")
            assertShows(app.link("https://fair.example/eventdate/d1").texts(), "Opening", "Hall 1, stage")
            assertShows(app.link("https://fair.example/person/p-pe1").texts(), "Anna Berg Nordwerk GmbH", "Köln")
            // A news link opens the news item's page, which shows its images with their titles.
            val news = app.link("https://fair.example/news/n1").texts()
            assertTrue("no news image title in $news", news.any { it.matches(Regex("Hall [12] opens at 9:00")) })
            // A link to an exhibitor that isn't in Realm leaves the dashboard in front.
            assertShows(app.link("https://fair.example/company/nope").texts(), "de.elmenex.di.BrandingDashboardActivity_")
            // A favourites link without its topic imports nothing and leaves the dashboard in front.
            assertShows(app.link("https://fair.example/?favoritesUrl=http://127.0.0.1:8080/static/hh2026/favorites.json").texts(),
                "de.elmenex.di.BrandingDashboardActivity_")
            // An event-guide link opens the item its inner path names; a path the activity doesn't map falls back
            // to the start screen.
            assertShows(app.link("https://fair.example/eventguide/company/e1").texts(), "Nordwerk GmbH", "Hall 1, A10")
            assertShows(app.link("https://fair.example/foo/bar").texts(), "de.elmenex.di.BrandingDashboardActivity_")

            // Action links: a promotion, an organization category's list, a custom entity's dynamic detail page,
            // a phone number (dialled after the user confirms).
            assertShows(app.link("https://fair.example/?actionType=promotionlink&actionParam=pr1").texts(), "Fair discount on workbenches")
            assertShows(app.link("https://fair.example/?actionType=organizationcategorylink&actionParam=c1").texts(), "Nordwerk GmbH", "Papier & Co.")
            assertShows(app.link("https://fair.example/?actionType=customentitylink&actionParam=ce1").texts(), "Guided tour: tools", "Meeting point")
            assertShows(app.link("https://fair.example/?actionType=phone&actionParam=%2B49221").step("Confirm yes").texts(),
                "[opens] android.intent.action.DIAL tel:+49221")
            // A specific-hall-list link lists the halls whose stands hold exhibitors of the named categories.
            val halls = app.link("https://fair.example/?actionType=specifichalllist&actionParam=c1,c2").texts()
            assertShows(halls, "Hall 1")
            assertFalse(halls.toString(), halls.contains("Hall 2"))

            // The More menu's PDF entry hands its downloaded file to a viewer through the app's file provider.
            val pdf = app.link("https://fair.example/?actionType=pagelink&actionParam=more").step("Floor plan (PDF)").texts()
            assertTrue("no PDF handed on in $pdf", pdf.any { it.startsWith("[opens] android.intent.action.VIEW content://de.elmenex.di.fileprovider/external_cache/") })

            // The signed-in user's ticket card has a website row, which the external-link page hands to the browser.
            app.link("https://fair.example/?actionType=pagelink&actionParam=tickets").step("Day ticket")
            assertShows(app.step("Exhibit card website").texts(), "[opens] android.intent.action.VIEW http://127.0.0.1:8080/pages/passbook_t1.html")

            // A day of the day list opens the event-day pager, a tab per event date of the day, listing the
            // day's event dates.
            assertShows(app.link("https://fair.example/?actionType=pagelink&actionParam=days").step("Dec 14, 2026").texts(),
                "Mon 14. Dec", "Opening")

            // The route planner is a tabbed page with one tab per page item: the brand's schedule mode (NONE) gives
            // it the planning tab alone.
            val planner = app.link("https://fair.example/?actionType=pagelink&actionParam=routing").texts()
            assertShows(planner, "Wishlist")
            assertFalse(planner.toString(), planner.contains("Route"))

            // A second navigation update keeps the downloaded files that its entries still name.
            Realm.getInstance(AppGlobals.cache.realmConfig).use { realm ->
                realm.executeTransaction { assertTrue(MelnoRioParser(it).updateFromNavigation(true, false)) }
            }
            assertTrue(File(AppUtils.getFilesPath(), "info.html").exists())
        }
    }
}
