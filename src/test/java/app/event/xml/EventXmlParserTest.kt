package app.event.xml

import android.content.Context
import android.os.Looper
import app.listutil.NameFieldPair
import app.res.AppGlobals
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import event.EventQuery
import eventdate.EventDateQuery
import events.Event
import eventlist.EventListItem
import io.realm.Realm
import io.realm.Sort
import java.io.File
import listing.ListQueryConfig
import listing.RealmListProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventXmlParserTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val realm: Realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration())

    /** Parses the feed the way UpdateTransaction.parseEvents does: inside the update's transaction. */
    private fun importFeed(xml: String) {
        val file = File(context.cacheDir, "events.xml").apply { writeText(xml) }
        var parsed = false
        realm.executeTransaction { parsed = EventXmlParser.readEventsFromFile(file.path, it) }
        assertTrue(parsed)
    }

    @Test
    fun importedEventsAreSearchedAndSortedLikeTheEventList() {
        importFeed("""<?xml version="1.0" encoding="UTF-8"?>
            <events webrepBaseUrl="https://fair.example/">
              <event id="e1" name="Opening Night" orderKey="2">
                <dates><date id="d1" name="Opening Night" date="2026-06-10" start="19:00" end="23:00"/></dates>
              </event>
              <event id="e2" name="Night Run" orderKey="1">
                <dates><date id="d2" name="Night Run" date="2026-06-11" start="06:00" end="08:00"/></dates>
              </event>
              <event id="e3" name="Award Ceremony" orderKey="0"/>
            </events>""")

        // The events list's own query: its search fields, a search text and its orderKey sort.
        val provider = RealmListProvider<Event, EventQuery, EventQuery.Builder>(null, Event::class.java, EventQuery.builder())
        val config = ListQueryConfig<Event>().apply {
            searchText = "night"
            searchFields = EventListItem.getRequiredFields()
            sort = NameFieldPair(arrayOf("orderKey"), arrayOf(Sort.ASCENDING))
        }
        var listed: List<Event>? = null
        provider.fetchResults(ListPageItem.DataCallback { listed = it }, config)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("e2", "e1"), listed?.map { it.id })
        assertEquals(listOf("d1"), listed!![1].dates.map { it.id })
        EventDateQuery.builder().realm(realm).build().use { dates ->
            assertEquals("e1", dates.findByRealmId("d1").event.id)
        }
        provider.close()
    }

    @Test
    fun aNewFeedReplacesTheEventsAndDropsWhatItNoLongerHolds() {
        importFeed("""<events>
              <event id="e1" name="Opening Night"><dates><date id="d1" name="Warm-up" date="2026-06-10"/></dates></event>
              <event id="e2" name="Night Run"><dates><date id="d2" name="Night Run" date="2026-06-11"/></dates></event>
            </events>""")
        importFeed("""<events>
              <event id="e1" name="Opening Gala"><dates><date id="d3" name="Reception" date="2026-06-10"/></dates></event>
            </events>""")

        EventQuery.builder().realm(realm).build().use { events ->
            assertEquals("Opening Gala", events.findByRealmId("e1").name)
            assertEquals(listOf("d3"), events.findByRealmId("e1").dates.map { it.id })
            assertNull(events.findByRealmId("e2"))
        }
        EventDateQuery.builder().realm(realm).build().use { dates ->
            assertNull(dates.findByRealmId("d1"))
            assertNull(dates.findByRealmId("d2"))
        }
    }
}
