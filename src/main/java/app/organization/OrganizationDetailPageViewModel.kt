/*
 * Looks up an exhibitor record in the host activity's Realm by an injected organization id and
 * refreshes its connection status from the backend. Dagger assisted injection supplies the id, and
 * provideFactory wraps the assisted factory so a ViewModelProvider can build this view model.
 * updateConnectionStatus writes the fetched status into the cached record inside a Realm
 * transaction. It then emits a request on actions to recreate the ButtonsSection block.
 */
package app.organization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.config.ScreenHost
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.sections2.BlockSection
import app.sections4.ButtonsSection
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import match.backend.BackendHelper

class OrganizationDetailPageViewModel @dagger.assisted.AssistedInject constructor(
    @dagger.assisted.Assisted val organizationId: String,
    contextProvider: ScreenHost
) : ViewModel() {
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            organizationId: String
        ): OrganizationDetailPageViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            organizationId: String
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T: ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(organizationId) as T
            }

    }

    /**
     * Null when the host has no activity, and then no lookup or write happens.
     */
    private val realm = contextProvider.activity?.realm

    /**
     * Queried once on first access, and the repository is closed by use after the query. The value
     * stays null if the realm or the record is missing.
     */
    val detailPage: Exhibitor? by lazy {
        realm?.let {
            ExhibitorRepository.builder().realm(it).build().use {
                it.findByRealmId(organizationId)
            }
        }
    }

    private fun hasActiveConnection(): Boolean {
        // True only if some bound person's first session is CONNECTED. A null page or null
        // bindings make it false.
        return  detailPage?.personBindings?.any { personBinding ->
            personBinding.person.getFirstSession()?.connectionStatus == MatchConnectionStatus.CONNECTED
        } ?: return false
    }

    /**
     * Buffered, so send rarely suspends when no collector is active. receiveAsFlow gives each item
     * to a single collector.
     */
    private val actionChannel: Channel<BlockSection> = Channel(Channel.BUFFERED)
    private val actionFlow: Flow<BlockSection> = actionChannel.receiveAsFlow()
    val actions: Flow<BlockSection> get() = actionFlow

    fun updateConnectionStatus(){
        // Skips the backend call when not logged in, or when a CONNECTED session already exists
        // locally.
        if (!BackendHelper.isLoggedInStored()) return
        if (hasActiveConnection()) return
        viewModelScope.launch {
            BackendHelper.getConnectionStatus(organizationId).let { (connectionStatus, connectionStatusText) ->
                realm?.executeTransaction {
                    detailPage?.connectionStatus = connectionStatus

                    // An UNDEFINED status still replaces connectionStatus but leaves the previous
                    // status text in place.
                    if (connectionStatus != MatchConnectionStatus.UNDEFINED) {
                        detailPage?.connectionStatusText = connectionStatusText
                    }
                }
                // Sent after the transaction commits, so collectors rebuild the buttons from the
                // updated record.
                actionChannel.send(BlockSection.RecreateBlockSection(ButtonsSection::class))
            }
        }
    }
}
