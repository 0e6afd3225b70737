package match.backend

import app.di2.NetworkModule
import app.start.AppDriver
import de.elmenex.messeapp.core.business.datasource.appsync.impl.toISO8601String
import de.elmenex.messeapp.core.match.data.MatchConnectProfileResponse
import de.elmenex.messeapp.core.tools.AppUtils
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.Call
import retrofit2.Response
import stubs.server.ReplacementServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** The networking part: login, profile and matchmaking against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class NetworkingTest {
    private lateinit var server: ReplacementServer
    private val driver = AppDriver()

    @Before
    fun start() {
        server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
    }

    @After
    fun stop() = server.stop()

    /**
     * A requests link opens the networking page behind the login (the activation info's "Register", the
     * sign-in screen, which refuses a wrong password); then the match tabs list the backend's persons.
     */
    @Test
    fun requestsLinkSignsInThenListsMatches() {
        driver.link("https://fair.example/person/x?communicationArea=PEOPLE&type=REQUESTS").step("Update now")
        // The activation page keeps its back icon (TAP), which leaves it for the start page
        assertEquals("de.elmenex.di.BrandingDashboardActivity_", driver.step("TAP:42,42").texts().first())
        driver.link("https://fair.example/person/x?communicationArea=PEOPLE&type=REQUESTS").step("Register").step("E-mail=anna.berg@example.com")
        // The sign-in service refuses a password that is not the account's; its screen stays with the error
        val refused = driver.step("Password=wrong").step("Login").texts()
        assertTrue(refused.toString(), refused.containsAll(listOf("Sign in", "Invalid login or password")))
        driver.step("Password=fair2026").step("Login")
        // The relevant and connected tabs list the backend's persons
        val lists = driver.texts()
        assertTrue(lists.toString(), lists.containsAll(listOf("Match lists", "Jonas Klein", "Mia Wolf", "Tom Becker")))
        // The requests tab lists the incoming requests; an accepted one leaves the list
        // (the list composes its items on the next drawn frame, so each screen is drawn before it is read)
        val shots = File("target/networking-test")
        val requests = driver.step("Requests").save(shots, "screen-requests")
        assertTrue(requests.toString(), requests.containsAll(listOf("Wolf Storage", "Lang Maschinen", "Accept request")))
        val acceptedRequest = driver.step("Accept request").save(shots, "screen-request-accepted")
        assertTrue(acceptedRequest.toString(), "Lang Maschinen" in acceptedRequest && "Wolf Storage" !in acceptedRequest)
        // Suspending asks first; confirmed, the request leaves the list too
        assertTrue(driver.step("Suspend request").texts().contains("Suspend request dialog message"))
        val suspended = driver.step("Suspend request dialog confirm button").save(shots, "screen-request-suspended")
        assertTrue(suspended.toString(), "No match requests" in suspended && "Lang Maschinen" !in suspended)
        // The start page's Settings open the branded profile settings with the account's e-mail; the match-profile
        // switch turns the match profile off and on at the backend; the favourite sync row (TAP) syncs and shows the
        // sync time
        val settings = driver.launch().step("Settings").texts()
        assertTrue(settings.toString(), settings.containsAll(listOf("anna.berg@example.com", "Match profile active", "Logout button", "Delete account button")))
        assertTrue(driver.step("Match profile status switch").texts().contains("Match profile inactive"))
        assertTrue(driver.step("Match profile status switch").texts().contains("Match profile active"))
        assertTrue(driver.step("TAP:270,474").texts().any { it.startsWith("Last fav sync ") })
        // The profile card's change-password area changes the sign-in service's password
        driver.step("TAP:270,152").step("First edit=fair2026").step("Second edit=fair2027").step("Third edit=fair2027")
        assertTrue(driver.step("Change password confirm").texts().contains("Password changed message"))
        // The card's terms area lists the consents the sign-in service holds for the account
        val terms = driver.step("OK").step("TAP:270,80").texts()
        assertTrue(terms.toString(), terms.containsAll(listOf("Terms and conditions", "Privacy policy", "Terms of use")))
        // The QR scanner page shows the team level that the account's organization has bought (shop assets)
        val leadScan = driver.link("https://fair.example/?actionType=pagelink&actionParam=more").step("QR scanner").step("Allow the camera").step("Allow").texts()
        assertTrue(leadScan.toString(), "Lead scan team share" in leadScan)
        // The profile editor's pages show the stored profile's fields (name; languages and country)
        val basicInfo = driver.link("https://fair.example/myprofile?mode=EDIT").texts()
        assertTrue(basicInfo.toString(), basicInfo.containsAll(listOf("First profile page", "[field] Anna")))
        val contact = driver.step("Next").texts()
        assertTrue(contact.toString(), contact.containsAll(listOf("[field] German, English", "[field] Germany")))
        // The country field (TAP) opens the item picker; the picked country shows in the field
        assertTrue(driver.step("TAP:270,452").step("Austria").texts().contains("[field] Austria"))
        // The language field (TAP) opens the multi-select picker; left by back, it returns the ticked languages
        assertTrue(driver.step("TAP:270,185").step("French").step("BACK").texts().contains("[field] German, English, French"))
        // The last page's Done saves the profile at the backend; the reopened editor shows the stored country and
        // languages
        driver.step("Next").step("Next").step("Done")
        val saved = driver.link("https://fair.example/myprofile?mode=EDIT").step("Next").texts()
        assertTrue(saved.toString(), saved.containsAll(listOf("[field] Austria", "[field] German, English, French")))
        // The first page's Quit leaves the unchanged editor
        assertTrue(driver.step("Prev").step("Quit").texts().first() != "de.elmenex.messeapp.core.presentation.profile.EditUserProfileActivity_")
        driver.link("https://fair.example/person/x?communicationArea=PEOPLE&type=REQUESTS")
        // From the relevant tab, Lukas Brandt's profile sends a connection request with a message; the backend keeps
        // the message with the request (the profile shows it back) and the requests tab lists him as an own request
        driver.step("Relevant").step("Lukas Brandt").step("Networking unrelated").step("Message input=Shall we meet at hall 2?")
        // (The first request shows the data hint, and goes on when it is confirmed)
        assertTrue(driver.step("Send button").texts().contains("Connection request data hint person"))
        val requested = driver.step("Dialog proceed").texts()
        assertTrue(requested.toString(), requested.containsAll(listOf("Networking requested", "Shall we meet at hall 2?")))
        val ownRequest = driver.step("BACK").step("Requests").save(shots, "screen-own-request")
        assertTrue(ownRequest.toString(), ownRequest.containsAll(listOf("Lukas Brandt", "Cancel request")))
        // Lukas accepts on his device; his page, opened from the list loaded before, refreshes him from the
        // backend and shows the connection
        accept("u4", "u1")
        assertTrue(driver.step("Lukas Brandt").texts().contains("Networking connected"))
        // The conversations tab lists the endpoint's conversations; a tap opens the chat with its messages
        assertTrue(driver.step("BACK").step("Conversations").texts().contains("See you at hall 5 at ten."))
        val chat = driver.step("Thanks for the catalogue.").texts()
        assertTrue(chat.toString(), chat.containsAll(listOf("Mia Wolf", "Here is our catalogue.", "Thanks for the catalogue.")))
        // A sent message is stored by the endpoint and comes back over the OnMessageCreated subscription
        val sent = driver.step("Message input=Hello from Anna").step("Send button").texts()
        assertTrue(sent.toString(), sent.containsAll(listOf("Hello from Anna", "[field] Message input")))
        // The schedule link, opened signed in, lists the participations under Upcoming
        // (the paged list lays out on the next drawn frame, so the screen is drawn, as on a device, before it is read)
        val schedule = driver.link("https://fair.example/app?communicationArea=SCHEDULE").save(shots, "screen-schedule")
        assertTrue(schedule.toString(), schedule.containsAll(listOf("Workbench demo", "Storage systems talk")))
        // The schedule filter keeps the entries of the picked status; picked again, the filter is off
        val filtered = driver.step("Filter").step("Schedule filter accepted").step("BACK").save(shots, "screen-filtered")
        assertTrue(filtered.toString(), "Storage systems talk" in filtered && "Workbench demo" !in filtered)
        assertTrue(driver.step("Filter").step("Schedule filter accepted").step("BACK").save(shots, "screen-unfiltered").contains("Workbench demo"))
        // A tap on an entry opens its calendar-entry detail
        val detail = driver.step("Workbench demo").texts()
        assertTrue(detail.toString(), detail.containsAll(listOf("Demo of the new workbench line.", "Jonas Klein", "[menu] Accept request")))
        // Accepting updates the participation status; back on the schedule it shows as accepted
        val accepted = driver.step("Accept request").step("BACK").save(shots, "screen-accepted")
        assertTrue(accepted.toString(), accepted.count { it.contains("accepted") } >= 2)
        // The schedule's add button opens the calendar-entry editor with its cells (title, organizer). The new entry
        // starts at the next five-minute mark: within a minute of one, the step waits for it to pass, so that the entry
        // still lies ahead when it is saved
        val toMark = 300_000 - System.currentTimeMillis() % 300_000
        if (toMark < 60_000) Thread.sleep(toMark + 1_000)
        val editor = driver.step("TAP:474,1010").save(shots, "screen-editor")
        assertTrue(editor.toString(), editor.containsAll(listOf("Create calendar entry", "[field] Input title", "Organizer heading", "Anna Berg")))
        // Saving creates the entry at the endpoint; the editor closes and the schedule lists it
        val created = driver.step("Input title=Stand visit").step("Save").save(shots, "screen-created")
        assertTrue(created.toString(), created.containsAll(listOf("Appointments", "Stand visit", "Workbench demo")))
        // Back from a changed new entry asks to discard the new entry, not an edit
        val discard = driver.step("TAP:474,1010").step("Input title=Draft").step("BACK").texts()
        assertTrue(discard.toString(), "M edit calendar entry dialog discard create" in discard)
        driver.step("M edit calendar entry dialog discard create positive")
        // With an invitee picked, the availability check shows the day's slots of the configured length
        // (30 min), the participants' busy times off; a picked slot goes back to the editor
        driver.step("TAP:474,1010").step("Invitees heading: 0 10").step("Jonas Klein").step("BACK")
        val slots = driver.step("Check availability").save(shots, "screen-availability")
        assertTrue(slots.toString(), "Availability" in slots)
        // (the next day's slot, TAP on the day arrow: it lies ahead at any time of day)
        assertTrue(driver.step("TAP:456,131").step("10:00 AM").step("App availability select timeslot button").texts().contains("Create calendar entry"))
        // Saved, the entry takes the picked slot's time and length
        val slotted = driver.step("Input title=Slot talk").step("Save").save(shots, "screen-slot-entry")
        assertTrue(slotted.toString(), slotted.containsAll(listOf("Slot talk", "10:00 - 10:30")))
        // A chat longer than a page (100 messages) loads its older messages by the next token as it is scrolled
        driver.link("https://fair.example/person/x?communicationArea=PEOPLE&type=REQUESTS")
        driver.step("Conversations").step("See you at hall 5 at ten.")
        val older = driver.step("Shall we meet at your stand?").texts()
        assertTrue(older.toString(), older.containsAll(listOf("Shall we meet at your stand?", "Stand plan note 1")))
        // An event date that the device's calendar app saved (its detail's Calendar action) is listed in My planner
        driver.link("https://fair.example/eventdate/d3").step("Calendar").step("Allow calendar access").step("Allow")
        val planner = driver.link("https://fair.example/?actionType=pagelink&actionParam=planner").save(shots, "screen-planner")
        assertTrue(planner.toString(), planner.contains("Workshop day 2"))
    }

    /** The other person's device: [personId] accepts [userId]'s connection request at the backend replacement. */
    private fun accept(personId: String, userId: String) {
        val request = URL("http://127.0.0.1:${server.port()}/rest/seriesoftopicsuser/topic/2025_hh/$personId/persons/$userId/connection")
            .openConnection() as HttpURLConnection
        request.requestMethod = "POST"
        request.doOutput = true
        request.outputStream.use { it.write("""{"action":"accept"}""".toByteArray()) }
        assertEquals(200, request.responseCode)
    }

    /** A sign-in that the backend refuses with a bare 401 (its answer to a wrong token) is a wrong token. */
    @Test
    fun bareUnauthorizedLoginIsAWrongToken() {
        var state: LoginResult? = null
        @Suppress("UNCHECKED_CAST")
        val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null } as Call<MatchConnectProfileResponse>
        BackendHelper.connectProfileCallback { state = it.state }.onResponse(call, Response.error(401, "".toResponseBody()))
        assertEquals(LoginResult.WRONG_TOKEN, state)
    }

    /** The no-ticket result, which has no login dialog, goes on to the caller instead of crashing the screen. */
    @Test
    fun noTicketLoginResultGoesOnWithoutDialog() {
        driver.launch()
        var passed: LoginResult? = null
        LoginErrorDialogs().login(LoginResult.NO_TICKET) { passed = it }
        assertEquals(LoginResult.NO_TICKET, passed)
    }

    /** Chat and calendar dates formatted on several threads at once each come out as they do alone. */
    @Test
    fun appSyncDatesFormatAlikeOnSeveralThreads() {
        val dates = (1..8).map { Date(it * 123_456_789_000L) }
        val pool = Executors.newFixedThreadPool(dates.size)
        val together = dates.map { date -> pool.submit(Callable { (1..10_000).map { date.toISO8601String() }.toSet() }) }.map { it.get() }
        pool.shutdown()
        assertEquals(dates.map { setOf(it.toISO8601String()) }, together)
    }

    /** The debug menu's environment switch changes the backend and content URLs. */
    @Test
    fun environmentSwitchChangesTheServerUrls() {
        AppUtils.getPreferences().edit().putString("environment", "dev").commit()
        assertEquals("http://127.0.0.1:8080/", NetworkModule.backendUrl())
        assertEquals("http://127.0.0.1:8080/static-dev/", NetworkModule.staticCdnUrl())
        AppUtils.getPreferences().edit().putString("environment", "staging").commit()
        assertEquals("http://127.0.0.1:8080/staging/", NetworkModule.backendUrl())
        assertEquals("http://127.0.0.1:8080/static-stage/", NetworkModule.staticCdnUrl())
    }
}
