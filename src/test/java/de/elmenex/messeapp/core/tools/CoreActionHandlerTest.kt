package de.elmenex.messeapp.core.tools

import app.hall.list.HallListFragment
import app.res.AppGlobals
import de.elmenex.messeapp.core.activities.CoreMainActivity_
import de.elmenex.messeapp.core.tools.ActionFactory.ActionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoreActionHandlerTest {

    // The user is on the main screen when a link is tapped. The screen is made current the way
    // BaseActivity.onCreate does it, through the activity tracker the handler opens pages from.
    private val mainScreen = Robolectric.buildActivity(CoreMainActivity_::class.java).get()
        .also { AppGlobals.cache.activityTracker.context = it }

    @Test
    fun hallListLinkOpensTheHallListPageOnTheMainScreen() {
        val result = AppGlobals.cache.actionFactory
            .buildKindAction(null, null, "specifichalllist", listOf("A1,B2,", "displayRoot"))

        assertEquals(ActionStatus.HANDLED_SUCCESS, result.status)
        val started = shadowOf(mainScreen).nextStartedActivity
        assertEquals(CoreMainActivity_::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("PageItem.displayAsRoot", false))
        val page = AppGlobals.cache.pageManager().findPage(started.getStringExtra("PageItem.targetPageId"))
        assertTrue(page is HallListFragment)
    }

    @Test
    fun pageLinkToAnUnknownPageIsNotHandledAndOpensNothing() {
        val result = AppGlobals.cache.actionFactory
            .buildKindAction(null, null, "pagelink", listOf("no-such-page"))

        assertEquals(ActionStatus.NOT_HANDLED, result.status)
        assertNull(shadowOf(mainScreen).nextStartedActivity)
    }
}
