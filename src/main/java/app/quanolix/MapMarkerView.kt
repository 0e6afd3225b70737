/*
 * Inflates a map marker layout and sets up its two stacked ImageViews: one shows a letter
 * drawable, the other a pin drawable tinted with a color. Both images get the same left and top
 * padding, worked out from the given width and height, so they stay lined up. The tint comes from
 * colorString only when highlighted is true, and is gray otherwise.
 */
package app.quanolix

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import app.res.DrawableIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary

class MapMarkerView constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, highlighted: Boolean?,
    colorString: String?,
    width: Int,
    height: Int
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.mapMarkerLayout, this, true)
        val letterDrawable = ContextCompat.getDrawable(context, DrawableIds.markerLetter)
        // A missing drawable counts as zero width, so the left offset becomes just width / 2.
        val imgWidth = if (letterDrawable != null) letterDrawable.intrinsicWidth else 0

        // put the pin so its point hits where expected
        val left = width / 2 - imgWidth / 2
        // Example: width 100 and a 40 px letter image give left 100/2 - 40/2 = 30; height 50 gives
        // top 46.
        val top = height - 4

        // A null or false highlighted value ignores colorString and falls through to gray.
        val markerColor = if (highlighted == true) {
            Color.parseColor(colorString)
        } else {
            androidx.compose.ui.graphics.Color.Gray.toArgb()
        }
        val markerLetterImage = findViewById<ImageView>(ResourceIds2.markerLetterImage)
        val markerImage = findViewById<ImageView>(ResourceIds2.markerImage)
        markerLetterImage.setImageDrawable(letterDrawable)
        markerLetterImage.setPadding(left, top, 0, 0)
        markerImage.setImageResource(DrawableIds.marker)
        // The color filter tints the pin drawable, which was set just above.
        markerImage.setColorFilter(markerColor)
        markerImage.setPadding(left, top, 0, 0)
    }
}
