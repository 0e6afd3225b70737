/*
 * Describes the ticket wallet as a page that requires login. It creates its fragment through the
 * fragment's builder without passing any arguments. It reports fixed tracking values, with ticket
 * as page id, ticket list as section and list as tab, and returns one TrackingParams instance on
 * every call.
 */
package app.tickets

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import syviria.TicketWalletFragment_

class TicketWalletPage @Inject constructor() : PageItem() {

    private val ticketListTrackingName = ScreenName.TICKET_LIST.toString()
    private val listTrackingName = ScreenType.LIST.toString()
    private val ticketTrackingName = ContentType.TICKET.toString()
    private val trackingData: TrackingParams = TrackingParams()

    init {
        requiresLogin = true
    }

    /**
     * Each call builds a new fragment, and no state of this page reaches it.
     */
    override fun createFragment(): Fragment {
        return TicketWalletFragment_.builder().build()
    }

    override fun getTrackingPageId(): String = ticketTrackingName
    override fun getTrackingSection(): String = ticketListTrackingName
    override fun getTrackingTab(): String = listTrackingName
    override fun getTrackingInfo(): TrackingParams = trackingData

}
