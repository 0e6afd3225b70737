/*
 * Sets up the application: on creation it registers itself with the Gigya SDK, calls
 * getKoelnGigyaInstance, and subscribes to EventBus. After each successful UpdateFinishedEvent it
 * calls getKoelnGigyaInstance again. It also supplies the language settings, the dashboard
 * activity class, and requiresInitialSync, which is read from a private ready flag that starts
 * false.
 */
package de.elmenex.di

import com.gigya.android.sdk.Gigya
import de.elmenex.hh.gigya.getKoelnGigyaInstance
import de.elmenex.messeapp.core.activities.DashboardActivity
import de.elmenex.messeapp.core.tools.KeyValueStore
import events.UpdateFinishedEvent
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BrandingApplication : BrandingInjectableActivity() {

    @Inject
    lateinit var config: KeyValueStore

    override val supportedLanguages: Collection<String> = SupportedLanguages.languages
    override val defaultLanguage: String = "en"

    override fun onCreate() {
        super.onCreate()
        Gigya.setApplication(this)
        getKoelnGigyaInstance()

        // Registering with EventBus is what lets the @Subscribe method below receive update
        // events, and it happens only after the Gigya setup has run.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onUpdateFinishedEvent(event: UpdateFinishedEvent) {
        if (event.result.isSuccessful) {
            getKoelnGigyaInstance()
        }
    }

    override val mainActivityClass: Class<out DashboardActivity>
        get() = BrandingDashboardActivity_::class.java

    private var ready: Boolean = false

    override val requiresInitialSync: Boolean
        get() = ready

}
