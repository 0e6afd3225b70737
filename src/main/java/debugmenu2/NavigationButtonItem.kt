/*
 * A titled button whose click runs the stored onClick callback.
 */
package debugmenu2

data class NavigationButtonItem(
    val title: String,
    val onClick: () -> Unit
)
