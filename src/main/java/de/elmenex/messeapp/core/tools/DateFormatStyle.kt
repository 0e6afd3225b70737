package de.elmenex.messeapp.core.tools

import java.text.DateFormat

/**
 * Length of the date or time part in DateFormatter's output; NONE leaves that part out.
 */
enum class DateFormatStyle(val style: Int) {
    NONE(-1),
    SHORT(DateFormat.SHORT),
}
