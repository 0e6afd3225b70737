/*
 * Invoking it reports the given match connection to the listener, with the shared Compose flag
 * held true meanwhile.
 */
package app.sections

import androidx.compose.runtime.MutableState
import app.sections4.ButtonsSection

class NetworkingClickContinuation(
    private val listener: ButtonsSection.OnClickListener?,
    private val matchConnection: FeatureGate.MatchConnection,
    private val flagState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // The flag stays set while the listener handles the action
        flagState.value = true
        try {
            listener?.onClick(matchConnection)
        } finally {
            flagState.value = false
        }
    }
}
