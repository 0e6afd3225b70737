/*
 * Wraps a progress-bar fragment as a page item: createFragment builds the fragment and keeps it in
 * a private field, and the tracking getters return fixed analytics constants and one
 * TrackingParams instance.
 */
package app.pages

import androidx.fragment.app.Fragment
import actions.PageItem
import de.elmenex.messeapp.core.fragments.ProgressBarFragment
import de.elmenex.messeapp.core.fragments.ProgressBarFragmentImpl
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

/**
 * Page item containing a fragment.
 */
class FragmentPageItem @Inject constructor() : PageItem()
{
    private var fragment: ProgressBarFragment? = null

    /**
     * Each call builds a new fragment and overwrites the stored reference, so only the latest one
     * is kept.
     */
    override fun createFragment(): Fragment = ProgressBarFragmentImpl.builder().build().also { fragment = it }

    override fun getTrackingTab(): String = AnalyticsTracker.ScreenType.BASIC.toString()

    override fun getTrackingSection(): String = AnalyticsTracker.ScreenName.PROGRESS_BAR.toString()

    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.BASIC.toString()

    private val trackingInfoValue: TrackingParams = TrackingParams()
    /**
     * Returns the same instance on every call, created once with this item.
     */
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue
}
