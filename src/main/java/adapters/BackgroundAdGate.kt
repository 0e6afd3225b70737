/*
 * Lets an ad show at most once per return from the background. The instance registers itself with
 * the default EventBus when constructed, and each EnteredBackgroundEvent clears the flag that
 * shouldShowAd sets.
 */
package adapters

import app.res.AppGlobals
import events.EnteredBackgroundEvent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Singleton
class BackgroundAdGate @Inject constructor() {
    companion object {}

    init {
        EventBus.getDefault().register(this)
    }

    private var shown: Boolean = false;

    /**
     * Returns true at most once until the app next enters the background.
     */
    fun shouldShowAd():Boolean {
        if (shown) {
            return false
        }

        // The check is strictly greater, so a duration of exactly 300 returns false and leaves
        // shown unset, and a later call can still return true.
        if (AppGlobals.shared.appInstance.backgroundDuration > 300L) {
            shown = true
            return true
        }

        return false
    }

    @Subscribe
    fun onAppEnteredBackgroundEvent(event: EnteredBackgroundEvent) {
        shown = false
    }
}
