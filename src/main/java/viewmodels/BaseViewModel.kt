package viewmodels

import androidx.lifecycle.ViewModel

/**
 * Base of the screen view models: the view sends its events of type E through onEvent or
 * handleEvent, which lead to the same handling.
 */
abstract class BaseViewModel<E> : ViewModel() {

    open fun onEvent(event: E) {
    }

    open fun handleEvent(event: E) = onEvent(event)
}
