/*
 * Resolves a theme attribute, following references, and returns the raw data of the resolved
 * value.
 */
package app.extensions

import android.content.Context
import android.util.TypedValue

fun Context.resolveThemeAttribute(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)

    return typedValue.data
}
