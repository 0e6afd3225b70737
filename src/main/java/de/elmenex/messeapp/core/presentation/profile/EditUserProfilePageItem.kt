/*
 * Describes the page that opens the profile editor. It returns fixed analytics identifiers, names
 * the activity class to start, and copies both display options into that activity's extras as soon
 * as they are set. ProfileNavHostActivity reads those extras back under the same keys.
 */
package de.elmenex.messeapp.core.presentation.profile

import app.pages.PageItemActivity
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import kotlin.properties.Delegates

class EditUserProfilePageItem
@Inject
constructor() : PageItemActivity() {

    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.MY_PROFILE.toString()

    override fun getTrackingSection(): String = AnalyticsTracker.ScreenName.MY_PROFILE_EDIT.toString()

    override fun getTrackingTab(): String = AnalyticsTracker.ScreenType.PROFILE.toString()

    // One instance is created per page item, and every call to getTrackingInfo returns that same
    // instance.
    private val trackingInfoValue: TrackingParams = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    // Each new value is also written to the extras handed to the activity.
    var displayMode: DisplayMode? by Delegates.observable<DisplayMode?>(null) { _, _, newValue ->
        getExtras().putSerializable("DisplayMode", newValue)
    }

    // The key differs from the property name only in its capital first letter, and readers of the
    // extras must use this exact spelling.
    var showOnlyInterestsAndUserQuestions: Boolean by Delegates.observable(false) { _, _, newValue ->
        getExtras().putBoolean("ShowOnlyInterestsAndUserQuestions", newValue)
    }

    init {
        // Running this in init means the target activity is already set before either property is
        // assigned.
        setActivityClass(EditUserProfileActivity_::class.java)
    }

    // TABS is the default everywhere it is read, and STREET makes the loading screen skip its
    // consent check.
    enum class DisplayMode {
        STREET,
        TABS,
    }
}
