package app.sections3

import app.sections4.SectionBlock

data class SectionBlockWrapper(val blockId: String, val sectionBlock: SectionBlock) : Comparable<SectionBlockWrapper> {

    /**
     * Ordering compares only sectionBlock.selectedIndex and ignores blockId, so it can disagree
     * with equals.
     */
    override fun compareTo(other: SectionBlockWrapper): Int = with (sectionBlock.selectedIndex.compareTo(other.sectionBlock.selectedIndex)) {
        return this
    }
}
