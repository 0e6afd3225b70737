/*
 * Produces one header section, ignoring its input, with margins taken from the block, which
 * default to Insets(64F) and may be null.
 */
package app.sections4

import adapters.Insets
import app.sections.HeaderSection

data class VersionNumberBlock(
    private val margins: Insets? = Insets(64F)
) : SectionBlock.DataBlock<Nothing?>() {

    override fun doCreateSections(data: Nothing?): List<HeaderSection> = listOf(
            HeaderSection().apply { setMargins(this@VersionNumberBlock.margins) }
    )
}
