/*
 * Shows a ticket list page embedded in a container, with a toolbar shop action and a dismissible
 * info banner. onViewCreated builds and embeds the ticket list page. When that page reports loaded
 * through an EventBus CodeValue whose code matches its fragment tag, the banner's visibility is
 * decided from a preference and a Realm count. Dismissing writes the preference, so the banner
 * stays hidden on later loads. EventBus registration follows onResume and onPause, so load events
 * arrive only while the fragment is resumed.
 */
package syviria

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.res.AppGlobals
import de.elmenex.di.R
import app.binding.FragmentTicketWalletBinding
import de.elmenex.messeapp.core.tools.AppUtils
import ticket.ExhibitContact
import app.extensions.hide
import app.extensions.show
import app.listutil.PageItemEmbedder
import org.androidannotations.annotations.EFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.tickets.TicketListPage
import app.model.values.CodeValue

@EFragment(resName = "fragment_ticket_wallet")
open class TicketWalletFragment : BasePageFragment() {

    /**
     * Must be set in onViewCreated before onListLoadedEvent runs, since that handler reads its
     * fragmentTag.
     */
    private lateinit var ticketListPageItem: TicketListPage
    private lateinit var viewBinding: FragmentTicketWalletBinding

    /**
     * Read once when the fragment is constructed; a blank value leaves the options menu off in
     * onCreateView.
     */
    private val ticketShopUrl = AppUtils.resourceString(R.string.ticket_shop_url)

    private fun dismissBottomView(view: View) {
        // Stores false under the key that shouldShowBottomView reads first; apply writes the value
        // asynchronously.
        AppUtils.appSharedPreferences().edit().putBoolean("showTicketWalletInfo", false).apply()
        viewBinding.bottomView.hide()
    }

    /**
     * True only if the preference is still true (true when unset) and at least one ExhibitContact
     * has a null unlockDateTime; because && short-circuits, the query is skipped once the banner
     * is dismissed, and use closes the Realm instance afterwards.
     */
    private fun shouldShowBottomView(): Boolean {
        val realmInstance = AppGlobals.cache.realmInstance
        return realmInstance.use { realm ->
            AppUtils.appSharedPreferences().getBoolean("showTicketWalletInfo", true)
                    && realm.where(ExhibitContact::class.java).isNull("unlockDateTime")
                .count() > 0
        }
    }

    override fun getToolbarTitle(): String? = AppUtils.resourceString(R.string.ticket_wallet_title)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.fragment_ticket_wallet_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        viewBinding = FragmentTicketWalletBinding.inflate(inflater)

        setHasOptionsMenu(ticketShopUrl.isNotBlank())

        return viewBinding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListLoadedEvent(event: CodeValue) {
        // Load events from other pages are ignored.
        if (event.code != ticketListPageItem.fragmentTag) return

        if (shouldShowBottomView()) {
            viewBinding.bottomView.show()
        } else {
            viewBinding.bottomView.hide()
        }

        // Set again on each matching load, which replaces the earlier listener.
        viewBinding.dismissButton.setOnClickListener { dismissBottomView(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_ticket_shop) {
            AppUtils.openUrlTracked(ticketShopUrl)
        }

        // The shop click also reaches super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the fragment is not attached, no page is built or embedded.
        if (!isAdded) {

            return
        }

        ticketListPageItem = AppGlobals.cache.pageManager().ticketListPage().build()

        val pageItemEmbedder =
            PageItemEmbedder(viewLifecycleOwner, parentFragmentManager)

        // Embeds the page into ticket_list_container without animation, tied to the view's
        // lifecycle.
        pageItemEmbedder.embedPageUnanimated(ticketListPageItem, R.id.ticket_list_container)
    }
}
