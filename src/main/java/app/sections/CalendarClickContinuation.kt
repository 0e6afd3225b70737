package app.sections

import app.sections4.ButtonsSection

class CalendarClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        // Sends Calendar when a listener exists; a null listener skips it.
        listener?.onClick(FeatureGate.Calendar)
    }
}
