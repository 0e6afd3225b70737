/*
 * Invoking it reports FeatureGate.Plan to the listener, if one exists.
 */
package app.sections

import app.sections4.ButtonsSection

class PlanClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.Plan)
    }
}
