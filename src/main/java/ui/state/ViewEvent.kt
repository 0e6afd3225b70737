package ui.state

import androidx.lifecycle.Lifecycle
import app.blocks.BlockSection
import app.sections4.SectionBlock

sealed class ViewEvent {
	/**
	 * Generic over the block type, so any SectionBlock list fits.
	 */
	data class RecreateBlockSections<B : SectionBlock>(val sectionBlocks: List<BlockSection<B>>) : ViewEvent()

	data class OnLifecycleEvent(val lifecycleEvent: Lifecycle.Event) : ViewEvent()

	data object Init : ViewEvent()
}
