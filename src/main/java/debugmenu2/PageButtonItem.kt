/*
 * A titled button with a nullable icon resource id and a click callback.
 */
package debugmenu2

data class PageButtonItem(
    val title: String,
    val iconResId: Int?,
    val onClick: () -> Unit
)
