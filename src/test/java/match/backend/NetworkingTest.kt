package match.backend

import android.content.Intent
import app.di2.NetworkModule
import app.res.AppGlobals
import app.start.AppDriver
import de.elmenex.messeapp.core.activities.AccountActivationActivity
import de.elmenex.messeapp.core.activities.AccountActivationActivity_
import de.elmenex.messeapp.core.activities.CoreMainActivity_
import de.elmenex.messeapp.core.tools.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ReplacementServer

/** The networking part: login, profile and matchmaking against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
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
     * J135, J144: the activation info's "Register" opens the sign-in screen, which signs the entered account in and
     * hands the branded login on; the networking page then opens its relevant, connected and requests tabs.
     */
    @Test
    fun signInThenTheNetworkingPageOpensItsTabs() {
        driver.launch().step("Update now")
        driver.start(Intent(RuntimeEnvironment.getApplication(), AccountActivationActivity_::class.java)
            .putExtra("activationState", AccountActivationActivity.ActivationState.INFO))
        driver.step("Register")
        assertTrue(driver.texts().contains("Sign in"))
        driver.step("E-mail=anna.berg@example.com").step("Password=fair2026").step("Login")
        driver.start(Intent(RuntimeEnvironment.getApplication(), CoreMainActivity_::class.java))
        AppGlobals.cache.pageManager().matchmaking().build().openPage()
        val tabs = driver.settle().texts()
        assertTrue(tabs.toString(), tabs.containsAll(listOf("Relevant", "Connected", "Requests")))
    }

    /** Issue 30: the debug menu's environment switch changes the backend and content URLs. */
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
