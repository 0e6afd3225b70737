/*
 * Invoking it reports FeatureGate.Visited to the listener, if one is set.
 */
package app.sections

import app.sections4.ButtonsSection

class VisitedClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.Visited)
    }
}
