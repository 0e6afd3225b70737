/*
 * Binds a custom entity into the shared title-and-subtitle cell layout, setting both text views on
 * each bind.
 */
package de.elmenex.di

import android.view.View
import android.widget.TextView
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import customentity.CustomEntity
import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager
import javax.inject.Inject

/**
 * The brand's custom-entity cell: the entity's label, and its property values below it.
 */
class BrandingCustomEntityCellManager @Inject constructor() : LinkCellManager() {

    override fun bind(view: View, item: CustomEntity) {
        view.findViewById<TextView>(ResourceIds2.cellTitle).text = item.label
        // Joins the subtitles of the properties with ", ", e.g. two give "A, B"; with no
        // properties the subtitle is empty.
        view.findViewById<TextView>(ResourceIds2.cellSubtitle).text = item.properties.joinToString(", ") { it.subtitle }
    }

    override fun getLayoutId() = ResourceIdsPrimary.cellTitleSubtitle
}
