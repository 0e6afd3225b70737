/*
 * Pairs a title with a plain string value, with no editing attached.
 */
package debugmenu2

data class AppStateItem(
    val title: String,
    val value: String
)
