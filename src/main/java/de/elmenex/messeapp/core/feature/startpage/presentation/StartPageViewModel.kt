package de.elmenex.messeapp.core.feature.startpage.presentation

import androidx.lifecycle.viewModelScope
import app.di2.LongSource
import app.interests2.LoginChecker
import notification.repository.NotificationRepository
import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tools.KeyValueStore
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodels.BaseViewModel
import state.SealedAction
import state.SealedState

class StartPageViewModel @Inject constructor(
    private val settings: OnboardingConfig,
    private val keyValueStorage: KeyValueStore,
    private val isLoggedIn: LoginChecker,
    private val observeUnreadNotificationCount: NotificationRepository,
    private val currentTimeProvider: LongSource
): BaseViewModel<SealedState>() {

    private val unreadCountFlow = MutableStateFlow(0)
    val unreadCount = unreadCountFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    private val eventChannel = Channel<SealedAction>(Channel.BUFFERED)
    val effects = eventChannel.receiveAsFlow()

    init {
        observeUnreadCount()
    }

    override fun onEvent(event: SealedState) {
        when (event) {
            SealedState.Granted -> handlePermissionsRequested()
            SealedState.Denied -> handleRequestLoginScreen()
        }
    }

    private fun handlePermissionsRequested() = viewModelScope.launch {
        delay(settings.getDelayMillis())
        eventChannel.send(SealedAction.Confirmed)
    }

    private fun handleRequestLoginScreen() = viewModelScope.launch {
        if (!isLoggedIn() && settings.isLoginScreenEnabled() && settings.isAdvanceEnabled) {
            val lastDisplayTimeMillis = keyValueStorage.getValue(KeyValueStore.StoreKey.LOGIN_SCREEN_LAST_DISPLAY_TIME, 0L)
            val cacheDurationMillis = TimeUnit.HOURS.toMillis(settings.getCacheHours())
            val timeNow = currentTimeProvider.invoke()
            // Show the login screen at most once per configured interval
            if (timeNow - lastDisplayTimeMillis < cacheDurationMillis) return@launch
            eventChannel.send(SealedAction.Dismissed)
        }
    }

    private fun observeUnreadCount() {
        observeUnreadNotificationCount.observeUnreadCount()
            .onEach { count ->
                unreadCountFlow.update { count }
            }
            .launchIn(viewModelScope)
    }
}
