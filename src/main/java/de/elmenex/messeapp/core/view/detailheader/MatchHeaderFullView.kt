package de.elmenex.messeapp.core.view.detailheader

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * Full match header of the alternative navigation page: the logged-in user's match profile below
 * the toolbar. [MatchHeaderBehavior] sizes it to the moving compact header.
 */
class MatchHeaderFullView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MatchHeaderCompactView(context, attrs, defStyleAttr) {

    /**
     * Continues the toolbar's solid background in the header, so both read as one bar.
     */
    fun setupWithToolbar(toolbar: Toolbar?) {
        (toolbar?.background as? ColorDrawable)?.also { setBackgroundColor(it.color) }
    }
}
