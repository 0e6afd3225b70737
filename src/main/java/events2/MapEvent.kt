package events2

import kotlinx.coroutines.CoroutineScope

/**
 * Map events: an idle marker and a user-position request that can carry a coroutine scope.
 */
sealed interface MapEvent {

    object Idle : MapEvent
    data class OnUserPositionRequested(
        val coroutineScope: CoroutineScope? = null
    ) : MapEvent {
        override fun toString(): String {
            return "OnUserPositionRequested(coroutineScope=$coroutineScope)"
        }
    }
}
