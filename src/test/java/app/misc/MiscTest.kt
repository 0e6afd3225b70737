package app.misc

import app.start.assertShows
import app.start.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer

/**
 * Sponsors, public transport, analytics, icons and utilities, on the replacement server's content.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class MiscTest {

    @Test
    fun stopPageDepartures() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            // J220, J221: the stop page lists the departures that the transport API answers for stop 41 from now on;
            // without a product icon a line shows its type and number (J223's fallback).
            val texts = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=stopMesseDeutz")
                .step("Update now").texts()
            assertShows(texts, "Weiden West", "Sülz", "LightRail 1")
        } finally {
            server.stop()
        }
    }

    @Test
    fun unknownStopShowsTheError() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)
        try {
            // J221: a stop the transport API does not know gives the code's error and no departures.
            val texts = AppDriver().link("https://fair.example/?actionType=pagelink&actionParam=stopMesseplatz")
                .step("Update now").texts()
            assertShows(texts, "[toast] Public transport error")
        } finally {
            server.stop()
        }
    }
}
