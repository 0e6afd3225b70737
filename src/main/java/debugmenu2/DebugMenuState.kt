/*
 * Immutable debug-menu snapshot where every list defaults to empty and errorMessage to null, so
 * DebugMenuState() is a blank state.
 */
package debugmenu2

data class DebugMenuState(
    val navigationGeneralItems: List<NavigationButtonItem> = emptyList(),
    val switchGeneralItems: List<SwitchButtonItem> = emptyList(),
    val pages: List<PageButtonItem> = emptyList(),
    val editableAppStateItems: List<EditableAppStateItem> = emptyList(),
    val generalAppStateItems: List<AppStateItem> = emptyList(),
    val settingsAppStateItems: List<AppStateItem> = emptyList(),
    val deviceAppStateItems: List<AppStateItem> = emptyList(),
    val errorMessage: String? = null
)
