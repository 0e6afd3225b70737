/*
 * Reuses DescriptionCellManager's binding for page items with its own layout and an unpadded
 * style; a tap displays the tapped page item itself.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.view.View

import actions.PageItem
import app.res.ResourceIds
import app.layout.PaddingHolder

class PageCellManager : DescriptionCellManager() {

    override fun getLayoutId(): Int = ResourceIds.pageCell
    override fun getStyle(): PaddingHolder = PaddingHolder.create()

    override fun onItemClick(view: View, item: PageItem) {

        item.display()

    }
}
