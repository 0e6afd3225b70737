/*
 * Invoking it reports FeatureGate.MeetingRequest to the listener, if one is set.
 */
package app.sections

import app.sections4.ButtonsSection

class MeetingRequestClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.MeetingRequest)
    }
}
