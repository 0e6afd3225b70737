/*
 * Builds the view model for a person detail page whose entity is either a ProfileEntity or a
 * MatchEntity, chosen by personClass and looked up by personId through the matching registered
 * delegate. updateData is the entry point: it refreshes the match profile from the backend, then
 * reloads acquired assets, and sends one Refresh event on events when either step reports a
 * change. The entity query waits until the first update that passes the login check, and later
 * updates reuse its result.
 */
package app.bridabex

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.config.ScreenHost
import app.detailpage2.DetailPageDelegateRegistry
import app.extensions.copyFromRealm
import app.interests2.LoginChecker
import app.model2.Result
import app.model2.transform
import app.model3.MatchEntity
import app.model3.ProfileEntity
import match.backend.BackendHelper
import de.elmenex.messeapp.core.feature.servicekeys.domain.ServiceKeysRepository
import de.elmenex.messeapp.core.tools.Either
import de.elmenex.messeapp.core.tools.MatchEntry
import events.MatchPersonUpdatedEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MergedPersonDetailPageViewModel @dagger.assisted.AssistedInject constructor(
    @dagger.assisted.Assisted val personId: String,
    @dagger.assisted.Assisted val personClass: Either<Class<ProfileEntity>, Class<MatchEntity>>,
    private val contextProvider: ScreenHost,
    private val isLoggedIn: LoginChecker,
    detailPageDelegateRegistry: DetailPageDelegateRegistry,
    private val leadScanLevelService: ServiceKeysRepository
) : ViewModel() {

    // Loaded on first await only, on the main thread, whose Realm the page's query reads
    private val mergedPerson: Deferred<MatchEntry?> = viewModelScope.async(Dispatchers.Main, CoroutineStart.LAZY) {
        (when (personClass) {
            is Either.Left<Class<ProfileEntity>> ->
                detailPageDelegateRegistry.getDelegate(personClass.left).createQuery(personId).transform { it.getHolder() }

            is Either.Right<Class<MatchEntity>> ->
                detailPageDelegateRegistry.getDelegate(personClass.right).createQuery(personId).transform { it.getHolder() }
        } as? Result.Success)?.value
    }

    /**
     * Buffered, so send suspends only once the buffer is full; receiveAsFlow hands each event to a
     * single collector, so each Refresh is consumed once.
     */
    private val _events = Channel<PersonDetailEvent>(Channel.BUFFERED)
    val events: Flow<PersonDetailEvent> = _events.receiveAsFlow()

    /**
     * Both steps run in order on every call, since each result is taken before the || test; for
     * example, match false and lead scan true still yields exactly one Refresh.
     */
    fun updateData(): Job = viewModelScope.launch {
        val matchUpdated = updateMatchProfileAndLeadScanLevel()
        val leadScanUpdated = updateLeadScanLevel()

        if (matchUpdated || leadScanUpdated) {
            _events.send(PersonDetailEvent.Refresh)
        }
    }

    /**
     * Reports a change whenever loadAcquiredAssets returns without throwing, whatever it loaded.
     */
    private suspend fun updateLeadScanLevel() = leadScanLevelService.loadAcquiredAssets().let { true }

    /**
     * Returns false without any backend call when logged out, when the query failed, or when the
     * entity has no matchProfile; the await here is what starts the lazy query.
     */
    private suspend fun updateMatchProfileAndLeadScanLevel(): Boolean {
        if (isLoggedIn.isLoggedIn().not()) return false
        val person = mergedPerson.await() ?: return false
        val profileWithConnections = person.matchProfile ?: return false
        try {
            BackendHelper.loadSotUser(profileWithConnections.realmId)
            // Brings this Realm instance to its latest version before the copy for the event is
            // taken.
            profileWithConnections.realm.refresh()
            EventBus.getDefault().post(
                MatchPersonUpdatedEvent(
                    profileWithConnections.realmId,
                    profileWithConnections.copyFromRealm()
                )
            )
            return true
        } catch (e: Exception) {
            // Any exception from the load, the refresh or the post is logged, and the method
            // reports no change.
            Log.e("DetailPageViewModel", "exception: ${e.message}", e)
        }
        return false
    }

    /**
     * Dagger supplies personId and personClass at creation time and injects the remaining
     * constructor parameters.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            personId: String,
            personClass: Either<Class<ProfileEntity>, Class<MatchEntity>>
        ): MergedPersonDetailPageViewModel
    }

    companion object {
        /**
         * Ignores modelClass and always builds this view model from the captured arguments, hence
         * the unchecked cast.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            personId: String,
            personClass: Either<Class<ProfileEntity>, Class<MatchEntity>>
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(personId = personId, personClass) as T
            }
        }
    }
}
