/*
 * Defaults to the theme's checkboxStyle, then replaces the button drawable once at construction
 * with the round checkbox drawable, overriding any styled button.
 */
package de.elmenex.messeapp.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatCheckBox
import app.res.DrawableIds

@Suppress("unused")
class RoundCheckBox @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        setButtonDrawable(DrawableIds.roundCheckbox)
    }
}
