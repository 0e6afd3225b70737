/*
 * Scroll requests naming a target block index and an optional callback.
 */
package ui.state

sealed interface ScrollCommand {
	data class ScrollTo(
		val blockIndex: Int,
		val callback: (() -> Unit)?
	) : ScrollCommand
}
