package app.list

import app.start.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/** The lists part: the list pages that the dashboard's tiles open show the imported content. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class ListsTest {

    private fun assertShows(texts: List<String>, vararg expected: String) =
        expected.forEach { assertTrue("\"$it\" not shown in $texts", texts.contains(it)) }

    /** One import, then the list pages that the dashboard's tiles open, each step naming its job. */
    @Test
    fun listPagesShowTheImportedContent() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            val app = AppDriver().launch().step("Update now")

            // J60: the exhibitor list shows the imported exhibitors in its cells.
            assertShows(app.step("Exhibitors").texts(), "Nordwerk GmbH", "Papier & Co.", "Wollhaus")
        } finally {
            server.stop()
        }
    }
}
