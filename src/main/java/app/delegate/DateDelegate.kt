/*
 * Property delegate that keeps a Date as text, parsing the getter's string with dateFormat on read
 * and formatting it on write.
 */
package app.delegate

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.reflect.KProperty

class DateDelegate<R>(
    private val dateFormat: SimpleDateFormat,
    private val getter: () -> String?,
    private val setter: (String) -> Unit
) {

    operator fun getValue(
        thisRef: R,
        property: KProperty<*>
    ) =
        getter()?.let { dateFormat.parse(it) }

    operator fun setValue(
        thisRef: R,
        property: KProperty<*>,
        date: Date?
    ) =
        date?.let { setter(dateFormat.format(it)) }
}
