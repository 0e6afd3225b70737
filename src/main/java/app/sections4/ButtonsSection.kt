/*
 * Packs feature gates, an optional request message, an optional suspending click listener and
 * tracking parameters into one Data value, and turns it into a section block.
 */
package app.sections4

import app.sections.DetailPageActionButtonsSection
import app.sections.FeatureGate
import de.elmenex.messeapp.core.tracking.TrackingParams

class ButtonsSection : SectionBlock.DataBlock<ButtonsSection.Data>() {
    fun interface OnClickListener {
        suspend fun onClick(feature : FeatureGate)
    }



    data class Data(val buttons: List<FeatureGate> = emptyList(),
                     val requestMessage: String? = null,
                     val onClickListener: OnClickListener? = null,
                     val trackingParams: TrackingParams = TrackingParams()) : BlockData

    /**
     * Always returns a one-element list, even when buttons is empty, so the block yields one
     * action-buttons section whatever the data holds.
     */
    override fun doCreateSections(data: Data): List<DetailPageActionButtonsSection> = listOf(DetailPageActionButtonsSection(data = data))

}
