package app.sections3

import app.sections4.SectionBlock

data class SectionBlockWrapper(val id: String, val block: SectionBlock) : Comparable<SectionBlockWrapper> {

    /**
     * Ordering compares only block.selectedIndex and ignores id, so it can disagree
     * with equals.
     */
    override fun compareTo(other: SectionBlockWrapper): Int = with (block.selectedIndex.compareTo(other.block.selectedIndex)) {
        return this
    }
}
