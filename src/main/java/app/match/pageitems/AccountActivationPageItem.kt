/*
 * Describes a page that launches AccountActivationActivity_ and passes it an activation state and
 * an account email through an extras Bundle. The Bundle is kept in step whenever either property
 * is reassigned. Navigating through this page also records the current time under the login-screen
 * last-display key.
 */
package app.match.pageitems

import android.os.Bundle
import de.elmenex.messeapp.core.activities.AccountActivationActivity.ActivationState
import de.elmenex.messeapp.core.activities.AccountActivationActivity_
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import app.pages.PageItemActivity
import request.RequestCode
import javax.inject.Inject
import kotlin.properties.Delegates

open class AccountActivationPageItem @Inject constructor(
    private val keyValueStorage: KeyValueStore
) : PageItemActivity() {

    private val trackingScreen = AnalyticsTracker.ScreenName.MATCHMAKING.toString()
    private val trackingAction = AnalyticsTracker.ScreenType.BASIC.toString()
    private val trackingSection = AnalyticsTracker.ContentType.BASIC.toString()

    var activationState by Delegates.observable(ActivationState.INFO) { _, _, new ->
        extras.putSerializable("activationState", new)
    }

    var accountEmail: String? = null
        set(value) {
            field = value
            extras.putString("accountEmail", value)
        }

    init {
        setActivityClass(AccountActivationActivity_::class.java)
        requestCode = RequestCode.MATCH_CONNECTION.requestCode
        // A fresh Bundle replaces any inherited extras before values are written into it. The
        // initial values are copied in explicitly because the observable and the custom setter
        // only fire on later assignments.
        extras = Bundle()
        extras.putSerializable("activationState", activationState)
        extras.putString("accountEmail", accountEmail)
        extras.putString("PageItem.pageId", pageId)
    }

    /**
     * The launch time is stamped only after the superclass has navigated.
     */
    override fun navigateTo(activityClass: Class<out BaseActivity?>?) {
        super.navigateTo(activityClass)

        keyValueStorage.setValue(KeyValueStore.StoreKey.LOGIN_SCREEN_LAST_DISPLAY_TIME, System.currentTimeMillis())
    }
    override fun getTrackingPageId() = trackingSection
    override fun getTrackingSection() = trackingScreen
    override fun getTrackingTab() = trackingAction
}
