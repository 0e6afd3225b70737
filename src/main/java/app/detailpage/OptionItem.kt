package app.detailpage

/**
 * Option items are represented by a call to action button on the main view or by adding a menu item in the more menu
 */
sealed class OptionItem(private val style: OptionStyle) {
    enum class OptionStyle {
        ACTION,
        MENU,
        ACTION_AND_MENU,
        NONE
    }

    data class Share(val style: OptionStyle) : OptionItem(style)

    /**
     * selected is part of equals, so toggling it gives an item unequal to the previous one.
     */
    data class Favorite(val style: OptionStyle, val selected: Boolean) : OptionItem(style)

    /**
     * style is private here, unlike sibling items, so it cannot be read from outside.
     */
    data class Visited(private val style: OptionStyle, val selected: Boolean) : OptionItem(style)

    data class Calendar(val style: OptionStyle, val selected: Boolean) : OptionItem(style)

    data class Contact(val style: OptionStyle, val selected: Boolean) : OptionItem(style)

    data class Planning(val style: OptionStyle, val selected: Boolean) : OptionItem(style)

    data class Notes(val style: OptionStyle, val selected: Boolean) : OptionItem(style)
}
