package app.details

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.start.AppDriver
import app.start.withServer
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import org.hamcrest.CoreMatchers.containsString
import org.hamcrest.CoreMatchers.equalTo
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ErrorCollector
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The detail pages: after one "Update now" import of the replacement server's feeds, each page is opened by
 * its link, as a tapped link opens it, and shows its entity and the sections its delegate builds from the content.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h3200dp-mdpi")
class DetailsTest {

    @get:Rule
    val errors = ErrorCollector()

    private lateinit var driver: AppDriver

    /** Opens the link and checks that the page shows each of the texts (all pages are checked, failures collected). */
    private fun page(job: String, link: String, vararg expected: String) {
        val steps = link.split(">")
        val texts = runCatching { steps.drop(1).fold(driver.link("https://fair.example" + steps[0])) { d, step -> d.step(step) }.texts() }
            .getOrElse { listOf("$job failed: $it") }
        for (text in expected) errors.checkThat("$job ($link) shows \"$text\" in:\n" + texts.joinToString("\n"),
            texts.joinToString("\n"), containsString(text))
    }

    @Test
    fun eachDetailPageShowsItsEntityAndSections() {
        withServer {
            driver = AppDriver().launch().step("Update now")
            // The dashboard's start page, a sectioned page, shows its highlight, product and event-date sections.
            for (text in listOf("First highlight", "Products", "Sketch paper A3", "Workbench WB-200", "Event dates\nOpening"))
                errors.checkThat("start page", driver.texts().joinToString("\n"), containsString(text))
            // Its version header, the last section, given insets with a left value of 64 dp, is set in 64 dp from the left.
            driver.top.findViewById<RecyclerView?>(R.id.recycler_view)?.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            val header = driver.settle().top.findViewById<View?>(ViewIds.versionContainer)?.parent as? View
            errors.checkThat("version header's left margin", (header?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin,
                equalTo(AppUtils.dpToPx(64f)))
            // The organization page stays open with its exhibitor, stand, address and contact,
            // and further down its contacts, news, job offer, product, trademark and promotion lists.
            page("organization", "/company/e1", "Nordwerk GmbH", "Hall 1, A10", "Stands", "Hafenstr. 1, 50667 Köln, Germany", "info@nordwerk.test",
                "[menu] Contact", "New products at Nordwerk", "Job offers\nCarpenter (m/f/d)", "Promotions\nFair discount on workbenches",
                "Workbench WB-200", "Nordwerk Pro", "Contacts", "Anna")
            // A POI link opens the hall plan with the POI's sheet: its name, group, text and organizations.
            page("poi", "/?actionType=poilink&actionParam=p1", "Information North", "Service", "Help desk and lost property", "Nordwerk GmbH")
            // The custom entity's dynamic detail page shows its title, its section and the section's button.
            page("custom entity", "/?actionType=customentitylink&actionParam=ce1", "Guided tour: tools", "Meeting point", "Hall 1, stand A10\nNordwerk GmbH")
            // The job offer page shows its title, its key-value rows and its organization.
            page("job offer", "/joboffer/j1", "Carpenter (m/f/d)", "Full time", "Nordwerk GmbH")
            // The product page shows its product, stand and description.
            page("product", "/product/p1", "Workbench WB-200", "Stands", "A10", "Description")
            // The trademark page shows its trademark and description.
            page("trademark", "/trademark/t1", "Nordwerk Pro", "Workshop tools for professionals.")
            // The event page shows its event, location and dates.
            page("event", "/event/ev2", "Workshop: knitting", "Hall 2", "Workshop day 1", "Workshop day 2")
            // The event-date page shows its date with its time span, its links and its media (image and document),
            // and offers the calendar.
            page("event date", "/eventdate/d3", "Workshop day 2", "11:00 - 12:00", "Pattern sheet", "Yarn shop", "Workshop handout",
                "[menu] Calendar")
            // The person page shows the person from the persons feed, its action
            // buttons and its functions block: under the binding's function, the organization that names the person.
            page("person", "/person/p-pe1", "Anna", "Berg", "Add favorite", "Add to address book", "Contact\nNordwerk GmbH\nKöln, Germany")
            // The person page's "show all" of its five speaker bindings lists the person's linked entities by kind.
            page("person show all", "/person/p-pe1>Show all count: 5", "Exhibitors\nNordwerk GmbH", "Event dates", "Workshop day 2", "Events")
            // The organization page shows the badge that the category feed gives its category.
            page("badges", "/company/e2", "Paper trade")
            // The promotions block shows three of the organization's four promotions; "show all" opens the full list.
            page("promotions show all", "/company/e1>Show all count: 4", "Storage planning service", "Workbench demo")
            // The promotion page shows its promotion.
            page("promotion", "/?actionType=promotionlink&actionParam=pr1", "Fair discount on workbenches")
            // The discover page, a sectioned page, shows its search block and the buttons of the pages it names.
            page("discover", "/?actionType=pagelink&actionParam=discoverPage", "Discover search", "All exhibitors", "All events")
            // On an event date opened from its event, Fav, the note and Share act; back and in again, the page
            // reads the favourite and the note from the user-content Realm; the calendar action, once allowed, hands the
            // date to the calendar.
            page("event date actions", "/event/ev2>Workshop day 2>Fav>Note input=Bring needles>Share>BACK>Workshop day 2",
                "[shares] Workshop day 2, ", "[menu] Remove from favorites", "[menu] Edit note", "Bring needles")
            page("event date calendar", "/eventdate/d3>Calendar>Allow calendar access>Allow",
                "[opens] android.intent.action.INSERT content://com.android.calendar/events")
            // The event date's register-interest section asks for the sign-in first, then registers the user for
            // the date at the backend, which the reopened page reads back.
            page("Register interest", "/eventdate/d3>Register button>Register>E-mail=anna.berg@example.com>Password=fair2026>Login" +
                ">Register button", "Registered button")
            page("Registered", "/eventdate/d3", "Registered button")
        }
    }
}
