package app.misc

import app.start.assertShows
import app.start.AppDriver
import app.start.withServer
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.toRelativeString
import app.res.ResourceIds2
import app.res.ViewIds
import de.elmenex.messeapp.core.view.IconView
import de.elmenex.messeapp.core.tools.TextFormatter
import eventdate.EventDate
import java.io.File
import java.util.Calendar
import java.util.Date
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Sponsors, public transport, analytics, icons and utilities, on the replacement server's content.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class MiscTest {

    @Test
    fun stopPageDepartures() {
        withServer {
            // The stop page lists the departures that the transport API answers for stop 41 from now on;
            // without a product icon a line shows its type and number (the icon's fallback).
            val texts = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=stopMesseDeutz")
                .step("Update now").texts()
            assertShows(texts, "Weiden West", "Sülz", "LightRail 1")
        }
    }

    @Test
    fun unknownStopShowsTheError() {
        withServer {
            // A stop the transport API does not know gives the code's error and no departures.
            val texts = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=stopMesseplatz")
                .step("Update now").texts()
            assertShows(texts, "[toast] Public transport error")
        }
    }

    @Test
    fun iconKeepsTheSvgOfItsLastPath() {
        withServer {
            // An icon given a picture and then, before that picture has loaded, an SVG shows the SVG.
            val app = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=more").step("Update now")
            val icon = IconView(app.top)
            icon.setIconWithChar("frame2_overlay.png", 'F')
            icon.setIconWithChar("exhibitors.svg", 'E')
            app.settle()
            assertTrue(icon.findViewById<ImageView>(ResourceIds2.iconImage).drawable is PictureDrawable)
        }
    }

    @Test
    fun morePageSponsors() {
        withServer {
            // The More page's banner slot shows the graphic that the update downloaded for its banner place (b6);
            // Its gallery strip shows the gallery place's sponsors (b7, b8).
            val app = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=more").step("Update now")
            val banner = app.top.findViewById<ViewGroup>(ViewIds.sponsorBanner).getChildAt(0) as ImageView
            assertEquals("banner-nordwerk.png", banner.contentDescription)
            assertNotNull((banner.drawable as BitmapDrawable).bitmap)
            val gallery = app.top.findViewById<RecyclerView>(ViewIds.sponsorGallery)
            assertTrue(gallery.isShown && gallery.childCount > 0)
            assertNotNull(((gallery.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap)
            // Every five seconds the strip moves on by three sponsors, so another sponsor shows at its start.
            val strip = gallery.layoutManager as LinearLayoutManager
            fun sponsorShown() = ((gallery.findChildViewUnder(1f, 1f) as ImageView).drawable as BitmapDrawable).bitmap
            val start = strip.findFirstVisibleItemPosition()
            val sponsor = sponsorShown()
            repeat(12) { if (strip.findFirstVisibleItemPosition() == start) app.waitFor(0.5) }
            app.waitFor(2.5)
            assertEquals(start + 3, strip.findFirstVisibleItemPosition())
            assertFalse(sponsor.sameAs(sponsorShown()))
            // A tap on the banner runs its link, the organisation page of its advertiser's exhibitor.
            assertShows(app.step("banner-nordwerk.png").texts(), "Nordwerk GmbH")

            // A tap on a news row logs the select-content event with the news item's exhibitor as its campaign.
            app.link("https://fair.example/?actionType=pagelink&actionParam=news").step("New products at Nordwerk")
            val events = ShadowLog.getLogsForTag("AnalyticsTracker").map { it.msg }.filter { it.startsWith("FBGA Event mg_select_content") }
            assertTrue(events.toString(), events.any { it.contains("campaign_id=e1") })
            // Its campaign is the exhibitor's name.
            assertTrue(events.toString(), events.any { it.contains("campaign=Nordwerk_GmbH") })
        }
    }

    @Test
    fun relativeTimeOfALaterAndAnEarlierStart() {
        // An event date that starts two hours from now reads as one to come, one that started two hours ago
        // as one that has passed.
        val hour = 60 * 60 * 1000L
        val later = Date(System.currentTimeMillis() + 2 * hour + 30_000).toRelativeString()
        assertTrue(later, later.contains("Date format in") && !later.contains("Date format ago"))
        val earlier = Date(System.currentTimeMillis() - 2 * hour - 30_000).toRelativeString()
        assertTrue(earlier, earlier.contains("Date format ago"))
    }

    @Test
    fun durationOfAnEventDatePastMidnight() {
        // An event date from 22:00 to 01:00 the next day lasts 180 minutes.
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 7, 22, 0, 0) }.time
        val eventDate = EventDate().apply { setStart(start); setEnd(Date(start.time + 3 * 60 * 60 * 1000L)) }
        assertEquals("Duration minutes: 180", TextFormatter.eventTime(eventDate))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun favouritesCsvExport() {
        withServer {
            // With the favourites of a scanned favourites link, the favourites menu's export writes them to a CSV
            // file and shares it.
            val app = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=more").step("Update now")
            app.link("https://fair.example/import?favoritesUrl=http://127.0.0.1:8080/static/hh2026/favorites.json&topic=2025_hh").step("OK")
            val texts = app.link("https://fair.example/?actionType=pagelink&actionParam=more").step("My favourites")
                .step("Export favourites").texts()
            assertTrue(texts.toString(), texts.any { it.startsWith("[opens] android.intent.action.CHOOSER") })
            val csv = File(RuntimeEnvironment.getApplication().filesDir, "csvExport/favoritesAndNotes.csv").readText()
            assertTrue(csv, csv.contains("\"Nordwerk GmbH\"") && csv.contains("\"Papier & Co.\""))

            // An organisation's "Contact" option asks for the contacts permission; the grant continues the action,
            // which hands the organisation's card to the contacts app.
            app.link("https://fair.example/company/e1").step("Contact").step("Allow contacts access").step("Allow")
            val card = app.handedOnIntents.last { it.action == Intent.ACTION_INSERT_OR_EDIT }
            assertEquals("Nordwerk GmbH", card.getStringExtra(ContactsContract.Intents.Insert.NAME))
            assertEquals("+49 221 000001", card.getStringExtra(ContactsContract.Intents.Insert.PHONE))
            // The card keeps the organisation's website beside its logo
            val rows = card.getParcelableArrayListExtra<ContentValues>(ContactsContract.Intents.Insert.DATA).orEmpty()
            assertTrue(rows.toString(), rows.any { it.getAsString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE })

            // The key-value store keeps its values across a restart: with the debug menu's "Debug mode" switched
            // on, the start page's menu offers "Debug", and still does when the app's process has ended and the app
            // opens again.
            app.launch().step("Allow notifications").step("Allow")
                .step("Register").step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")
            repeat(7) { app.top.findViewById<View>(ResourceIds2.resIdM9).performClick() }
            app.settle().step("Enter dev code=102030").step("OK").step("Debug menu").step("TAP:490,570")
            assertShows(app.step("BACK").texts(), "[menu] Debug")
            assertShows(app.step("RESTART").texts(), "[menu] Debug")
        }
    }
}
