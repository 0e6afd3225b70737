/*
 * Invoking it reports FeatureGate.Chat to the listener, if one exists.
 */
package app.sections

import app.sections4.ButtonsSection

class ChatClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.Chat)
    }
}
