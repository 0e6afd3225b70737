/*
 * Holds an optional date, which is null when none is given.
 */
package app.routing.pageitem

import java.util.Date

class DateOptions(val date: Date? = null)
