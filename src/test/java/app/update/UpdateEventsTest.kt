/*
 * Robolectric tests for how an update run reports its progress and outcome, and for the
 * local-notification fetch that follows an update. Before each test, the update manager is taken
 * from the app's globals and a listener is registered on the default EventBus. The listener
 * records the result of every finished-update event, so the tests can assert on outcomes in the
 * order they were posted.
 */
package app.update

import android.os.Looper
import app.model2.success
import app.notifications3.FetchLocalNotifications
import app.res.AppGlobals
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import events.ProgressUpdateEvent
import events.RealmUpdateFinishedEvent
import events.UpdateFinishedEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import notification.repository.NotificationRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateEventsTest {

    class FinishedListener {
        /**
         * Collects results in posting order. JUnit builds a new test instance, and so a new
         * listener, for each test, so the list starts empty.
         */
        val outcomes = mutableListOf<UpdateOutcome>()

        @Subscribe
        fun onUpdateFinished(event: UpdateFinishedEvent) {
            outcomes += event.result
        }
    }

    private lateinit var updateManager: UpdateManager
    private val listener = FinishedListener()

    @Before
    fun listen() {
        updateManager = AppGlobals.cache.updateManager()
        EventBus.getDefault().register(listener)
    }

    @After
    fun stopListening() {
        EventBus.getDefault().unregister(listener)
    }

    /** What UpdateTransaction posts from its Realm onSuccess callback. */
    private fun realmUpdateSucceeded() =
        EventBus.getDefault().post(RealmUpdateFinishedEvent().apply { status = UpdateStatus.SUCCESS })

    @Test
    fun progressTextAppendsToTheLastFullMessage() {
        EventBus.getDefault().post(ProgressUpdateEvent().apply { message = "Loading" })
        EventBus.getDefault().post(ProgressUpdateEvent().apply { message = " 1/3"; append = true })
        EventBus.getDefault().post(ProgressUpdateEvent().apply { message = " 2/3"; append = true })
        // Runs the tasks queued on the main looper, so the manager's state is read only after
        // every posted message has been handled.
        shadowOf(Looper.getMainLooper()).idle()

        // Appended text joins the last full message and replaces the earlier appended part:
        // "Loading" plus " 2/3", not "Loading 1/3 2/3".
        assertEquals("Loading 2/3", updateManager.stateLiveData.value?.message)
    }

    @Test
    fun failedFileDownloadOverridesTheSuccessfulDataUpdate() {
        updateManager.onFailure(false)
        realmUpdateSucceeded()

        // single() fails unless exactly one finished event was posted.
        assertFalse(listener.outcomes.single().isSuccessful)

        // The data update ends before the file download succeeds: the run still finishes.
        updateManager.onStart()
        realmUpdateSucceeded()
        updateManager.onSuccess()
        assertTrue(listener.outcomes.last().isSuccessful)
    }

    @Test
    fun localNotificationsAfterTheUpdateAreFetchedPageByPage() {
        // The backend has two pages of the user's local notifications: the fetch after an update reads both.
        val tokens = mutableListOf<String?>()
        // The proxy answers any repository call with one empty page. A null token gives the next
        // token "page 2", and any other token gives null, which ends the paging.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationRepository::class.java)) { _, _, args ->
            tokens += args[0] as String?
            success(PaginatedResult(emptyList<Any>(), if (args[0] == null) "page 2" else null))
        } as NotificationRepository
        runBlocking { FetchLocalNotifications(repository)() }

        assertEquals(listOf(null, "page 2"), tokens)
    }
}
