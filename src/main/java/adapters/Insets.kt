/*
 * Holds four optional edge values; null means no value for that side.
 */
package adapters

class Insets(
    val left: Float? = null,
    val top: Float? = null,
    val right: Float? = null,
    val bottom: Float? = null
)
