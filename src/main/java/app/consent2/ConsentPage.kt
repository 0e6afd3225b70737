/*
 * Describes the user consent screen as a page item that needs a logged-in user and reports fixed
 * tracking values. The embedded flag, false by default and set through setEmbedded, chooses
 * between two paths. When it is false, the page opens UserConsentFullFragment in
 * HomeAsUpActivity_. When it is true, it shows UserConsentDialog on the navigator's fragment
 * manager and opens no activity.
 */
package app.consent2

import actions.PageItem
import app.coroutines.createScope
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_
import de.elmenex.messeapp.core.fragments.FragmentNavigator
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import userconsent.UserConsentDialog
import app.ui.hilt.UserConsentFullFragment

class ConsentPage @Inject constructor(
    private val fragmentManager: FragmentNavigator
) : PageItem(), CoroutineScope by createScope("UserConsent") {

    override fun getTrackingSection(): String = AnalyticsTracker.ScreenName.USER_CONSENT.toString()

    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.BASIC.toString()

    override fun getTrackingTab(): String = AnalyticsTracker.ScreenType.BASIC.toString()

    private val trackingInfoValue: TrackingParams = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    /**
     * Both displayOnActivity and getActivityClass read this flag, so it must be set before either
     * is called.
     */
    private var embedded = false

    init {
        // Every instance is flagged with requiresLogin = true from construction on.
        requiresLogin = true
    }

    fun setEmbedded(embedded: Boolean) {
        this.embedded = embedded
    }

    override fun createFragment() =
        UserConsentFullFragment.newInstance()

    override fun displayOnActivity(clazz: Class<out BaseActivity>?) {
        if (embedded) {
            // embedded: show the consent dialog instead of opening an activity
            fragmentManager.supportFragmentManager?.also {
                // When supportFragmentManager is null, the dialog is skipped, and because super is
                // not called, nothing is shown at all.
                UserConsentDialog.showOn(it)
            }
        } else {
            super.displayOnActivity(clazz)
        }
    }

    /**
     * Returns null when embedded, which matches displayOnActivity opening no activity in that
     * case.
     */
    override fun getActivityClass() =
        if (embedded) null else HomeAsUpActivity_::class.java

    companion object
}
