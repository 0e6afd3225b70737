package app.sections

/**
 * How a detail page action is drawn: as an inline pill button or as an entry of the overflow menu.
 */
enum class ButtonStyle {
    BUTTON,
    MENU_ITEM
}
