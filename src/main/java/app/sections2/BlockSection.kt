/*
 * Sealed section event type; its only variant carries a block's KClass.
 */
package app.sections2

import app.sections4.SectionBlock
import kotlin.reflect.KClass

sealed interface BlockSection {

    data class RecreateBlockSection<B : SectionBlock>(val sectionBlock: KClass<B>) : BlockSection
}
