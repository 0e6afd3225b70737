package ui.state

import androidx.lifecycle.Lifecycle
import app.sections4.SectionBlock
import kotlin.reflect.KClass

sealed class ViewEvent {
	/**
	 * The classes of the blocks whose sections are built again.
	 */
	data class RecreateBlockSections(val sectionBlocks: List<KClass<out SectionBlock>>) : ViewEvent()

	data class LifecycleEvent(val lifecycleEvent: Lifecycle.Event) : ViewEvent()

	data object Init : ViewEvent()
}
