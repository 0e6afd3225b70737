package app.list

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.start.assertShows
import app.start.AppDriver
import app.start.withServer
import app.curated.CuratedListPageCreator
import app.curated.CuratedListPageFactoryCreator
import app.res.AppGlobals
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.fragments.ViewHostFragment
import de.elmenex.di.R
import de.elmenex.messeapp.core.view.PieView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The lists part: the list pages that the dashboard's tiles and the menu's entries open show the imported content. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class ListsTest {

    /** The page of the navigation with this id, opened as a tapped page link opens it. */
    private fun AppDriver.page(id: String) = link("https://fair.example/?actionType=pagelink&actionParam=$id").texts()

    /** One import, then the list pages, each step naming its job. */
    @Test
    fun listPagesShowTheImportedContent() {
        withServer {
            val app = AppDriver().launch().step("Update now")

            // The exhibitor list shows the imported exhibitors in its cells.
            assertShows(app.step("Exhibitors").texts(), "Nordwerk GmbH", "Papier & Co.", "Wollhaus")
            // The event series list shows the events in their cells.
            assertShows(app.page("eventlist"), "Opening", "Workshop: knitting")
            // The day list shows the days of the event dates.
            assertShows(app.page("days"), "Dec 14, 2026", "Dec 15, 2026", "Dec 16, 2026")
            // The event day list shows the distinct days of the events; a day opens the events on it.
            assertShows(app.page("eventdays"), "Dec 14, 2026", "Dec 15, 2026", "Dec 16, 2026")
            val day = app.step("Dec 15, 2026").texts()
            assertShows(day, "Workshop: knitting")
            assertFalse(day.toString(), day.contains("Opening"))
            // The product list shows the products with their stands.
            assertShows(app.page("products"), "Workbench WB-200", "Sketch paper A3")
            // The category list shows the exhibitor categories.
            assertShows(app.page("categories"), "Tools", "Paper")
            // The country list shows the exhibitors' distinct countries.
            assertShows(app.page("countries"), "Austria", "Germany")
            // A country opens the exhibitor list of that country.
            val germany = app.step("Germany").texts()
            assertShows(germany, "Nordwerk GmbH", "Papier & Co.")
            assertFalse(germany.toString(), germany.contains("Wollhaus"))
            // That list's selection mode marks the selected exhibitors visited; selected anew, it offers to remove the mark.
            assertShows(app.step("Select").texts(), "Add visited")
            val visited = app.step("Add visited").step("Select").texts()
            assertShows(visited, "Remove visited")
            assertFalse(visited.toString(), visited.contains("Add visited"))
            // The hall list shows the halls.
            assertShows(app.page("halls"), "Hall 1", "Hall 2")

            // The list's Search menu entry opens the search field, whose text filters the rows.
            app.page("exhibitors")
            val found = app.step("Search").step("Search=Nord").texts()
            assertShows(found, "Nordwerk GmbH")
            assertFalse(found.toString(), found.contains("Wollhaus"))
            // A search that finds nothing shows the page's empty-search title and text.
            assertShows(app.step("Search=zzzz").texts(), "Empty search", "Empty search message")
            // The navigation's search page finds exhibitors and persons, in the dynamic config's order.
            app.page("search")
            val results = app.step("Search=Nord").texts()
            assertShows(results, "Section exhibitors", "Nordwerk GmbH", "Section persons", "Anna Berg Nordwerk GmbH")
            assertTrue(results.toString(), results.indexOf("Section exhibitors") < results.indexOf("Section persons"))
            // The exhibitor cell's action menu marks the exhibitor as a favourite; the favourites list, opened anew,
            // shows it alone.
            app.step("Cell actions").step("U")
            val favouriteExhibitors = app.page("favorites")
            assertShows(favouriteExhibitors, "Nordwerk GmbH")
            assertFalse(favouriteExhibitors.toString(), favouriteExhibitors.contains("Wollhaus"))
            // The job-offer list shows the imported offers with their exhibitors.
            assertShows(app.page("joboffers"), "Carpenter (m/f/d)", "Sales assistant (m/f/d)")
            // The job-offer cell's action menu marks the first offer as a favourite; the favourite job offers list
            // shows it alone.
            app.step("Cell actions").step("Favorite unselected")
            val favouriteOffers = app.page("favjoboffers")
            assertShows(favouriteOffers, "Carpenter (m/f/d)")
            assertFalse(favouriteOffers.toString(), favouriteOffers.contains("Sales assistant (m/f/d)"))
            // The hall list of the stands entry opens a hall's stand list.
            assertShows(app.page("stands"), "Hall 1", "Hall 2")
            assertShows(app.step("Hall 1").texts(), "A10", "B20")
            // The trademark list shows the trademarks.
            assertShows(app.page("trademarks"), "Nordwerk Pro", "PaperLine")
            // The speakers list shows the imported persons.
            assertShows(app.page("persons"), "Anna Berg Nordwerk GmbH", "Jonas Klein Wollhaus")
            // A person's list for one function shows what the person is bound to with it.
            AppGlobals.cache.pageManager().personList().setPersonId("pe1").setPersonFunctionId("f2").build().open()
            assertShows(app.settle().texts(), "Nordwerk GmbH")
            // The location list loads the curated event dates' location names, sorted.
            var locations: List<String>? = null
            CuratedListPageFactoryCreator.newInstance { CuratedListPageCreator.newInstance(AppGlobals.cache.pageManager(), null) }
                .build().fetchData({ locations = it }, null)
            app.settle()
            assertEquals(listOf("Hall 1, stage", "Hall 2"), locations)
            // "show all" of the exhibitor page's four promotions opens the promotion list, its first one on top.
            app.link("https://fair.example/company/e1")
            assertShows(app.step("Show all count: 4").texts(), "Fair discount on workbenches")
            // A note typed on the exhibitor page (menu "Note") is kept when the page closes; the notes list shows the
            // exhibitor.
            app.link("https://fair.example/company/e1").step("Note").step("Note input=Great tools").step("BACK")
            assertShows(app.page("notes"), "Nordwerk GmbH")
            // "show all" of the event date page's four links opens the linked-entities list.
            app.link("https://fair.example/eventdate/d2")
            assertShows(app.step("Show all count: 4").texts(), "Knitting patterns", "Workshop feedback")
            // "show all" of the product page's four documents opens the document list, whose search filters it.
            app.link("https://fair.example/product/p2")
            assertShows(app.step("Show all count: 4").texts(), "Data sheet", "Sample book", "Price list", "Storage and care")
            val documents = app.step("Search").step("Search=care").texts()
            assertShows(documents, "Storage and care")
            assertFalse(documents.toString(), documents.contains("Data sheet"))
            // The stop page's departure time opens the day/time picker.
            app.page("stopMesseDeutz")
            app.top.findViewById<View>(R.id.click_target).performClick()
            assertShows(app.settle().texts(), "OK", "Cancel")
            // The dashboard's Events tile lists the (curated) event dates under their days.
            assertShows(app.page("events"), "Mon, Dec 14, 2026", "Opening", "Workshop day 1", "Wed, Dec 16, 2026", "Workshop day 2")
            // The search page finds a custom entity in the brand's cell (label and property values); a tap opens its
            // detail page.
            app.page("search")
            assertShows(app.step("Search=Guided").texts(), "Section custom entities", "Guided tour: tools", "10:00, Hall 1, stand A10")
            assertShows(app.step("Guided tour: tools").texts(), "Meeting point")

            // Signed in, the favourites sync (run when the app comes back to the front) brings the account's favourite
            // category from the backend; the favourite categories page lists it alone.
            app.page("tickets")
            app.step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login").step("HOME").step("Later")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the sync starts 5 s after the return
            app.settle()
            val favourites = app.page("favcategories")
            assertShows(favourites, "Tools")
            assertFalse(favourites.toString(), favourites.contains("Paper"))

            // An event date cell's pie, once laid out and drawn, asks to be drawn anew when its time range changes.
            val pie = PieView(app.top, null).apply { layout(0, 0, 48, 48); draw(Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888))) }
            pie.setTimeRange(null, null)
            assertTrue(pie.isDirty)

            // The event-day pager whose page item is gone (no filters) still lists the event dates' days.
            app.page("eventdays")
            app.step("Dec 15, 2026")
            val host = app.top as BaseActivity
            host.supportFragmentManager.beginTransaction().replace(host.contentViewId, ViewHostFragment.builder().build()).commit()
            assertShows(app.settle().texts(), "Ui placholders tools", "Mon 14. Dec")
        }
    }
}
