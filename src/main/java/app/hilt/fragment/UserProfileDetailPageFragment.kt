/*
 * Shows the current user's profile detail page. When the view is created it launches a coroutine
 * that reloads the entity, asks for a sticky header update and refreshes all sections. It repeats
 * the reload and refresh when a successful persons-update event arrives. Its menu replaces any
 * existing items with one resource menu, whose settings item opens the settings page.
 */
package app.hilt.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.coroutines.createScope
import app.detailpage.DetailPageEvent
import app.hilt.internal.ComponentManagerOwner
import app.res.ResourceIdsSecondary
import app.res.ViewIds
import events.MatchPersonsUpdatedEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import org.greenrobot.eventbus.Subscribe

class UserProfileDetailPageFragment : HiltFragmentBase(), CoroutineScope, ComponentManagerOwner {

    private val logger = createScope("UserProfileDetailPageFragment")
    /**
     * Coroutines launched here run in the context of the scope created above.
     */
    override val coroutineContext: CoroutineContext
        get() = logger.coroutineContext

    @Subscribe
    fun onMatchUpdatePersonsResult(event: MatchPersonsUpdatedEvent) {
        if (event.success) {
            // Reload the page
            viewModel.reloadEntity()
            viewModel.refreshAll()
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Cleared first so that only this page's items remain after inflation.
        menu.clear()
        menuInflater.inflate(ResourceIdsSecondary.user_profile_detail, menu)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean =
        if (item.itemId == ViewIds.resourceId_SettingsPage) {
            pageManager.settingsPage().build().showPage()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onPrepareMenu(menu: Menu) {}

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The steps run in order inside one coroutine: hasLocalConsent completes before the entity
        // reload, the sticky header request and the full refresh.
        launch {
            BackendHelper.hasLocalConsent()
            viewModel.reloadEntity()
            viewModel.handleEvent(DetailPageEvent.OnRequestStickyHeaderUpdate)
            viewModel.refreshAll()
        }
    }

    companion object {

        fun create(): UserProfileDetailPageFragment = UserProfileDetailPageFragment()
    }
}
