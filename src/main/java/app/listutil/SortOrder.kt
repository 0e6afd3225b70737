/*
 * Names five list sort modes, each either chronological or lexicographical with a grouping, and
 * parses them from case-insensitive strings.
 */
package app.listutil

enum class SortOrder {

    LEXICOGRAPHICAL_GROUP_NONE,
    LEXICOGRAPHICAL_GROUP_BY_INITIAL,
    CHRONOLOGICAL_GROUP_NONE,
    CHRONOLOGICAL_GROUP_BY_DAY,
    CHRONOLOGICAL_GROUP_BY_MONTH;

    /**
     * Exhaustive when: adding a constant fails compilation until it is classed here, and
     * isLexicographical follows from it.
     */
    fun isChronological(): Boolean = when (this) {
        LEXICOGRAPHICAL_GROUP_NONE, LEXICOGRAPHICAL_GROUP_BY_INITIAL -> false
        CHRONOLOGICAL_GROUP_NONE, CHRONOLOGICAL_GROUP_BY_DAY, CHRONOLOGICAL_GROUP_BY_MONTH -> true
    }

    fun isLexicographical(): Boolean = !isChronological()

    fun isGroupNone(): Boolean {
        return this == LEXICOGRAPHICAL_GROUP_NONE || this == CHRONOLOGICAL_GROUP_NONE
    }

    companion object {

        /**
         * Input is lowercased first, so "Chronological" maps to CHRONOLOGICAL_GROUP_BY_DAY; the
         * bare names pick by-day and by-initial grouping, and anything else throws
         * IllegalArgumentException.
         */
        fun parse(sortOrderStringRep: String): SortOrder = when (sortOrderStringRep.lowercase()) {
            "chronological", "chronologicalgroupbyday" -> CHRONOLOGICAL_GROUP_BY_DAY
            "chronologicalgroupbymonth" -> CHRONOLOGICAL_GROUP_BY_MONTH
            "chronologicalgroupnone" -> CHRONOLOGICAL_GROUP_NONE
            "lexicographical", "lexicographicalgroupbyinitial" -> LEXICOGRAPHICAL_GROUP_BY_INITIAL
            "lexicographicalgroupnone" -> LEXICOGRAPHICAL_GROUP_NONE
            else -> throw IllegalArgumentException("illegal sort order: $sortOrderStringRep")
        }
    }
}
