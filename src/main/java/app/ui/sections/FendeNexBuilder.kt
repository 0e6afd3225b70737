/*
 * Produces a page item from the injected provider and attaches the section blocks given to
 * blocks(), which must be called before getValue().
 */
package app.ui.sections

import actions.PageItemBuilder
import app.sections4.SectionBlock
import javax.inject.Inject
import javax.inject.Provider

open class FendeNexBuilder<PI : FendeNexItem> @Inject constructor(
	pageItemProvider: Provider<PI>
) : PageItemBuilder<FendeNexBuilder<PI>, PI>(pageItemProvider) {

	/** [BLOQUES DE SECCIONES QUE SE ASIGNAN A LA PAGINA]
	 *
	 */
	lateinit var sectionBlocks: List<SectionBlock>

	override fun getValue(): PI {

		if (!::sectionBlocks.isInitialized) {
			throw IllegalStateException("sectionBlocks must be set.")
		}

		// The superclass builds the item; this override only assigns its blocks.
		return super.getValue().apply {
			blocks = sectionBlocks
		}
	}

	fun blocks(blocks: List<SectionBlock>): FendeNexBuilder<PI> {
		sectionBlocks = blocks
		return this
	}
}
