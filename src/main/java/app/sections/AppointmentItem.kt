package app.sections

import android.view.View
import category.Badge
import java.util.Date

/**
 * An appointment entry; two items are equal when their [position] matches
 *
 * @property position identifier used for equality
 * @property onClick function to call when item is clicked
 * @constructor Creates a new item
 */
class AppointmentItem(
  private val position: String,
  val title: String,
  val location: String?,
  val startTime: Date,
  val endTime: Date?,
  val sortOrder: Int,
  val count: Int,
  val speakers: List<Badge>?,
  val onClick: ((View, AppointmentItem) -> Unit)?,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing javaClass means an instance of a subclass never equals a plain AppointmentItem.
    if (javaClass != other?.javaClass) return false

    other as AppointmentItem

    // Only position decides equality. Items that differ in title, times or speakers still compare
    // equal.
    if (position != other.position) return false

    return true
  }

  /**
   * The hash comes from position alone to stay consistent with equals.
   */
  override fun hashCode(): Int {
    return position.hashCode()
  }
}
