/*
 * Builds a rounded map label view by inflating the POI item layout into itself and styling it once
 * in init from the constructor arguments. It has no setters, so changing the look needs a new
 * instance. The view gets a copied background with fill and stroke colors, an optional icon and a
 * text label. When highlightPoi is true, the parsed poiColor (black if unparsable) sets both
 * stroke and text color, and the text grows from 10 to 12.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.toIntPx
import de.elmenex.di.R

class RoundedLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    poiIcon: Bitmap? = null,
    poiText: String? = null,
    highlightPoi: Boolean? = null,
    poiColor: String? = null,
    strokeColorResource: Int = Color.Transparent.toArgb(),
    fillColorResource: Int = Color(0xB3FFFFFF).toArgb()
) :
    LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Used for XML inflation: icon, text and highlight stay null, so only the default transparent
     * stroke and translucent white fill apply.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {

        LayoutInflater.from(context).inflate(R.layout.item_map_poi, this, true)

        // A null highlightPoi counts as false, so the stroke falls back to strokeColorResource.
        val strokeColor =
            if (highlightPoi == true) AppUtils.parseColorOr(
                poiColor,
                Color.Black.toArgb()
            ) else strokeColorResource
        val textColor =
            when {
                highlightPoi == true -> AppUtils.parseColorOr(
                    poiColor,
                    Color.Black.toArgb()
                )
                else -> Color.Black.toArgb()
            }

        val background = ContextCompat.getDrawable(context, R.drawable.rounded_poi_background)
        if (background is GradientDrawable) {
            // mutate a copy so the shared drawable keeps its original colors
            val newBackground = background.constantState?.newDrawable()?.mutate() as GradientDrawable
            newBackground.setColor(fillColorResource)
            // The stroke is one unit converted to whole pixels by toIntPx.
            newBackground.setStroke(1.toIntPx(), strokeColor)
            this.background = newBackground
        }

        // Without a bitmap, the icon view keeps whatever visibility the inflated layout gives it.
        if (poiIcon != null) {
            with(findViewById<ImageView>(R.id.poi_icon)) {
                setImageBitmap(poiIcon)
                visibility = View.VISIBLE
            }
        }

        with(findViewById<TextView>(R.id.poi_text)) {
            text = poiText
            setTextColor(textColor)
            // The Kotlin textSize setter calls setTextSize(float), so these values are in sp.
            textSize = if (highlightPoi == true) 12f else 10f
        }

    }


}
