/*
 * Lists the tabs a detail page can offer, each with a TabStyle; only FavoriteTab and PlanningTab
 * let callers pick a style, defaulting to ACTION_AND_MENU, while the others are fixed to MENU.
 */
package app.detailpage

sealed class DetailTab(open val style: TabStyle) {
    data object VisitedTab : DetailTab(TabStyle.MENU) { override fun toString() = "Visited" }
    /**
     * The overridden toString gives short names, and the data classes append their style, for
     * example Favorite(style=ACTION).
     */
    data class FavoriteTab(override val style: TabStyle = TabStyle.ACTION_AND_MENU) : DetailTab(style) { override fun toString() = "Favorite(style=${style})" }
    data object ShareTab : DetailTab(TabStyle.MENU) { override fun toString() = "Share" }
    data class PlanningTab(override val style: TabStyle = TabStyle.ACTION_AND_MENU) : DetailTab(style){ override fun toString() = "Planning(style=${style})" }
    data object NotesTab : DetailTab(TabStyle.MENU) { override fun toString() = "Notes" }
    data object CalendarTab : DetailTab(TabStyle.MENU) { override fun toString() = "Calendar" }
    data object ContactTab : DetailTab(TabStyle.MENU) { override fun toString() = "Contact" }

    enum class TabStyle { ACTION, MENU, ACTION_AND_MENU }
}
