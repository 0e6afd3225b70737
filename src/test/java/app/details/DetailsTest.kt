package app.details

import app.start.AppDriver
import app.start.withServer
import org.hamcrest.CoreMatchers.containsString
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ErrorCollector
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The detail pages (J89–J106): after one "Update now" import of the replacement server's feeds, each page is opened by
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
            // J103 (J104 carousels): the dashboard's start page, a sectioned page, shows its highlight, product and event-date sections.
            for (text in listOf("First highlight", "Products", "Sketch paper A3", "Workbench WB-200", "Event dates\nOpening"))
                errors.checkThat("J103 start page", driver.texts().joinToString("\n"), containsString(text))
            // J91 (J89, J104, J105, J106): the organization page stays open with its exhibitor, stand, address and contact,
            // and further down its contacts, news, job offer, product, trademark and promotion lists.
            page("J91", "/company/e1", "Nordwerk GmbH", "Hall 1, A10", "Stands", "Hafenstr. 1, 50667 Köln, Germany", "info@nordwerk.test",
                "[menu] Contact", "New products at Nordwerk", "Job offers\nCarpenter (m/f/d)", "Promotions\nFair discount on workbenches",
                "Workbench WB-200", "Nordwerk Pro", "Contacts", "Anna")
            // J101: a POI link opens the hall plan with the POI's sheet: its name, group, text and organizations.
            page("J101", "/?actionType=poilink&actionParam=p1", "Information North", "Service", "Help desk and lost property", "Nordwerk GmbH")
            // J90: the custom entity's dynamic detail page shows its title, its section and the section's button.
            page("J90", "/?actionType=customentitylink&actionParam=ce1", "Guided tour: tools", "Meeting point", "Hall 1, stand A10\nNordwerk GmbH")
            // J99: the job offer page shows its title, its key-value rows and its organization.
            page("J99", "/joboffer/j1", "Carpenter (m/f/d)", "Full time", "Nordwerk GmbH")
            // J96: the product page shows its product, stand and description.
            page("J96", "/product/p1", "Workbench WB-200", "Stands", "A10", "Description")
            // J97: the trademark page shows its trademark and description.
            page("J97", "/trademark/t1", "Nordwerk Pro", "Workshop tools for professionals.")
            // J92: the event page shows its event, location and dates.
            page("J92", "/event/ev2", "Workshop: knitting", "Hall 2", "Workshop day 1", "Workshop day 2")
            // J93: the event-date page shows its date with its time span, its links and its media (image and document),
            // and offers the calendar.
            page("J93", "/eventdate/d3", "Workshop day 2", "11:00 - 12:00", "Pattern sheet", "Yarn shop", "Workshop handout",
                "[menu] Calendar")
            // J95 (J105 action buttons, person functions): the person page shows the person from the persons feed, its action
            // buttons and its functions block: under the binding's function, the organization that names the person.
            page("J95", "/person/p-pe1", "Anna", "Berg", "Add favorite", "Add to address book", "Contact\nNordwerk GmbH\nKöln, Germany")
            // J82: the person page's "show all" of its five speaker bindings lists the person's linked entities by kind.
            page("J82", "/person/p-pe1>Show all count: 5", "Exhibitors\nNordwerk GmbH", "Event dates", "Workshop day 2", "Events")
            // J105 badges: the organization page shows the badge that the category feed gives its category.
            page("J105 badges", "/company/e2", "Paper trade")
            // J104: the promotions block shows three of the organization's four promotions; "show all" opens the full list.
            page("J104 show all", "/company/e1>Show all count: 4", "Storage planning service", "Workbench demo")
            // J98: the promotion page shows its promotion.
            page("J98", "/?actionType=promotionlink&actionParam=pr1", "Fair discount on workbenches")
            // J102 (J103): the discover page, a sectioned page, shows its search block and the buttons of the pages it names.
            page("J102", "/?actionType=pagelink&actionParam=discoverPage", "Discover search", "All exhibitors", "All events")
            // J93 actions: on an event date opened from its event, Fav, the note and Share act; back and in again, the page
            // reads the favourite and the note from the user-content Realm; the calendar action, once allowed, hands the
            // date to the calendar.
            page("J93 actions", "/event/ev2>Workshop day 2>Fav>Note input=Bring needles>Share>BACK>Workshop day 2",
                "[shares] Workshop day 2, ", "[menu] Remove from favorites", "[menu] Edit note", "Bring needles")
            page("J93 calendar", "/eventdate/d3>Calendar>Allow calendar access>Allow",
                "[opens] android.intent.action.INSERT content://com.android.calendar/events")
            // Issue 44: the event date's register-interest section asks for the sign-in first, then registers the user for
            // the date at the backend, which the reopened page reads back.
            page("Register interest", "/eventdate/d3>Register button>Register>E-mail=anna.berg@example.com>Password=fair2026>Login" +
                ">Register button", "Registered button")
            page("Registered", "/eventdate/d3", "Registered button")
        }
    }
}
