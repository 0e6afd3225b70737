package app.sections2

import app.sections4.SectionBlock
import kk.c

/**
 * Sealed, so a `when` over sections must handle every case.
 */
sealed interface BlockSection {

    data class RecreateBlockSection<B : SectionBlock>(val sectionBlock: c<B>) : BlockSection
}
