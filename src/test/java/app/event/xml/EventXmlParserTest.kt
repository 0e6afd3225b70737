/*
 * Checks that importing an event XML feed inside a Realm transaction replaces what the previous
 * feed stored. importFeed writes each feed to a cache file and parses it, and the test then looks
 * up events and dates by id. A second feed holding only e1 with date d3 must rename e1, leave it
 * d3 alone, and remove e2, d1 and d2.
 */
package app.event.xml

import android.content.Context
import app.res.AppGlobals
import event.EventQuery
import eventdate.EventDateQuery
import io.realm.Realm
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventXmlParserTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One Realm instance serves both the imports and the queries, so every query sees what the
     * last transaction committed.
     */
    private val realm: Realm = Realm.getInstance(AppGlobals.getCache().getRealmConfiguration())

    /** Parses the feed the way UpdateTransaction.parseEvents does: inside the update's transaction. */
    private fun importFeed(xml: String) {
        // Each call overwrites the same cache file, so the parser reads only the latest feed.
        val file = File(context.cacheDir, "events.xml").apply { writeText(xml) }
        // The parser's result leaves the transaction lambda through this flag, and a false result
        // fails the test.
        var parsed = false
        realm.executeTransaction { parsed = EventXmlParser.readEventsFromFile(file.path, it) }
        assertTrue(parsed)
    }

    /** The second feed's date holds whitespace after its start tag (as a formatted feed does). */
    @Test
    fun aNewFeedReplacesTheEventsAndDropsWhatItNoLongerHolds() {
        importFeed("""<events>
              <event id="e1" name="Opening Night"><dates><date id="d1" name="Warm-up" date="2026-06-10"/></dates></event>
              <event id="e2" name="Night Run"><dates><date id="d2" name="Night Run" date="2026-06-11"/></dates></event>
            </events>""")
        importFeed("""<events>
              <event id="e1" name="Opening Gala"><dates><date id="d3" name="Reception" date="2026-06-10">
                </date></dates></event>
            </events>""")

        EventQuery.builder().realm(realm).build().use { events ->
            assertEquals("Opening Gala", events.findByRealmId("e1").name)
            assertEquals(listOf("d3"), events.findByRealmId("e1").dates.map { it.id })
            // e2 is absent from the second feed, so it must be deleted rather than left as it was.
            assertNull(events.findByRealmId("e2"))
        }
        EventDateQuery.builder().realm(realm).build().use { dates ->
            assertNull(dates.findByRealmId("d1"))
            // d2's event is gone and e1 now holds only d3, so neither older date may stay stored.
            assertNull(dates.findByRealmId("d2"))
        }

        // A feed saved with a UTF-8 byte order mark reads as well.
        importFeed("\uFEFF<events><event id=\"e2\" name=\"Night Run\"><dates><date id=\"d2\" name=\"Night Run\" date=\"2026-06-11\"/></dates></event></events>")
        EventQuery.builder().realm(realm).build().use { assertEquals("Night Run", it.findByRealmId("e2").name) }
    }
}
