/*
 * Binds a page item's bubble text into a description cell, showing the text view only when the
 * item supplies text, and opens the item as a non-root page when the cell is clicked.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.res.AppGlobals
import app.res.ResourceIdsPrimary
import app.res.StringIds
import app.res.ViewIds
import app.extensions.hide
import app.extensions.isDarkColor
import app.extensions.show
import app.layout.PaddingHolder
import actions.PageItem

open class DescriptionCellManager : CellManager<PageItem> {

    override fun getLayoutId(): Int = ResourceIdsPrimary.descriptionCell

    private val displayOptions: PaddingHolder

    init {
        displayOptions = PaddingHolder.create()
    }

    override fun onItemClick(view: View, item: PageItem) {
        item.displayNonRootOn()
    }

    final override fun bind(view: View, item: PageItem) {
        val subtitleTv = view.findViewById<TextView>(ViewIds.bubbleText)
        val text = item.getBubbleText()
        if (text != null) {
            subtitleTv.show()
            val context = AppGlobals.cache.application.context
            // White text is set only when the accent colour counts as dark; otherwise the view
            // keeps whatever colour it already has.
            if (isDarkColor(context.resources.getColor(StringIds.accent))) {
                subtitleTv.setTextColor(Color.WHITE)
            }

            subtitleTv.text = text
        } else {
            subtitleTv.hide()
        }
    }
}
