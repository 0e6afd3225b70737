/*
 * Turns raw sensor degrees into four orientations and calls the listener only when the orientation
 * changes. The band limits depend on the current orientation, so readings near a boundary don't
 * flip back and forth.
 */
package de.elmenex.messeapp.core.tools

import android.content.Context
import android.view.OrientationEventListener

class OrientationListener(context: Context, rate: Int, private val listener: (orientation: Orientation) -> Unit) : OrientationEventListener(context, rate) {
    var orientation: Orientation? = null
        private set

    override fun onOrientationChanged(degrees: Int) {
        // An unknown orientation, for example when the device lies flat, is ignored so the last
        // orientation stays.
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return
        }

        // Each set widens the current orientation's band by 15 degrees on both sides. For example,
        // in PORTRAIT a reading of 50 stays PORTRAIT, while with no orientation yet it gives
        // REVERSED_LANDSCAPE.
        val (snapPoint1, reverseSnapPoint1, snapPoint2, reverseSnapPoint2) = when (orientation) {
            Orientation.REVERSED_LANDSCAPE -> arrayOf(30, 150, 225, 315)
            Orientation.LANDSCAPE -> arrayOf(45, 135, 210, 330)
            Orientation.PORTRAIT -> arrayOf(60, 135, 225, 300)
            Orientation.REVERSED_PORTRAIT -> arrayOf(45, 120, 240, 315)
            null -> arrayOf(45, 135, 225, 315)
        }

        // Ranges share their end points, so a value on a boundary takes the first matching branch.
        val newOrientation = when (degrees) {
            in snapPoint1..reverseSnapPoint1 -> Orientation.REVERSED_LANDSCAPE
            in reverseSnapPoint1..snapPoint2 -> Orientation.REVERSED_PORTRAIT
            in snapPoint2..reverseSnapPoint2 -> Orientation.LANDSCAPE
            else -> Orientation.PORTRAIT
        }

        if (newOrientation != orientation) {
            orientation = newOrientation
            listener(newOrientation!!)
        }
    }

    enum class Orientation {
        REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
    }
}
