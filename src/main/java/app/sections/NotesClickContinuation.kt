/*
 * Invoking it reports FeatureGate.Note to the listener, if one is set.
 */
package app.sections

import app.sections4.ButtonsSection

class NotesClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.Note)
    }
}
