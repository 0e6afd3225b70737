/*
 * Describes the start page as a section item. It builds a StartPageFragment from the inherited
 * pageId and an optional position, and reports fixed tracking values taken from the tracker enums.
 */
package page

import app.inject.bindings.StartPageFragment
import app.ui.sections.FendeNexItem
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class PageItem @Inject constructor() : FendeNexItem() {

    private val startPageName = ScreenName.STARTPAGE.toString()
    private val pageType = ScreenType.BASIC.toString()
    private val pageCategory = ContentType.BASIC.toString()
    private val tracker = TrackingParams()
    /**
     * Set by PageItemFactory before use; it stays null if never set and is passed to the fragment
     * as is.
     */
    var position: Int? = null

    override fun createFragment() = StartPageFragment.newInstance(pageId, position)

    /**
     * Reports the content type string, not pageId.
     */
    override fun getTrackingPageId() = pageCategory

    override fun getTrackingSection() = startPageName

    override fun getTrackingTab() = pageType

    override fun getTrackingInfo() = tracker
}
