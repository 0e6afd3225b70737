/*
 * An image view that shows the check icon as soon as it is constructed.
 */
package de.elmenex.messeapp.core.view

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

import app.res.DrawableIds

class CheckIconView(context: Context) : AppCompatImageView(context) {
    init {
        setImageResource(DrawableIds.ic_check_24)
    }
}
