package app.fab

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Adds the draggable floating button that opens a configured page.
 */
interface DraggableFabService {
    fun addDraggableFab(container: ViewGroup, targetPageId: String, @DrawableRes drawableRes: Int, @ColorInt color: Int)
}
