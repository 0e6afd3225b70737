/*
 * Binds a public transport departure row: destination, departure time, a minutes countdown, a
 * product icon and the line text, with every view looked up by id on each bind. The real-time
 * departure is preferred over the scheduled one. Whether an icon could be loaded from the shared
 * icon provider decides if the line text shows only the line name or also the transport type name.
 * Taps do nothing.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringIds
import app.extensions.minutesUntil
import app.layout.PaddingHolder

import de.elmenex.messeapp.core.publictransport.model.StopEvent
import de.elmenex.messeapp.core.tools.AppUtils

import java.text.DateFormat
import java.util.Date

class PublicTransportCellManager : CellManager<StopEvent> {

    override fun getLayoutId(): Int = ResourceIds.publicTransportCell
    override fun getStyle(): PaddingHolder = PaddingHolder.create()

    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    private val iconLoader = AppGlobals.cache.iconProvider()

    override fun bind(view: View, item: StopEvent) {


        view.findViewById<TextView>(ResourceIds2.destinationText)?.text = item.journey.direction

        // The real-time value wins when present; with neither time, the time text is set to empty
        // and the countdown stays hidden.
        val departureDate = item.departure?.dateTime ?: item.scheduledDeparture?.dateTime

        view.findViewById<TextView>(ResourceIds2.departureTimeText)?.text = departureDate?.let {
            timeFormat.format(it)
        } ?: ""

        // Countdown is only shown for departures within the next hour
        val minutesUntilDeparture = departureDate?.let {
            val now = Date()
            (now. minutesUntil(it)).takeIf { it in 1..60 }?.let {
                String.format(AppUtils.getResourceString(StringIds.departureInMinutes), it)
            }
        }

        view.findViewById<TextView>(ResourceIds2.minutesText)?.let {
            if (null == minutesUntilDeparture) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = minutesUntilDeparture
            }
        }

        // A transport type set on the journey overrides the one on its line.
        val productType = item.journey.transportType ?: item.journey.line.transportType

        val drawable: Drawable? = productType.iconName?.let { iconLoader.loadIcon(it) }

        view.findViewById<ImageView>(ResourceIds2.productIcon)?.let {
            it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            if (drawable != null) {
                it.visibility = View.VISIBLE
                it.setImageDrawable(drawable)
            } else {
                it.visibility = View.GONE
            }
        }

        view.findViewById<TextView>(ResourceIds2.lineText).apply {
            // Without an icon, the type name takes its place in the text, e.g. type name "Bus" and
            // line name "42" give "Bus 42".
            text = if (drawable != null) {
                item.journey.line.name
            } else {
                productType.typeName + " " + item.journey.line
                    .name
            }
        }
    }

    override fun onItemClick(view: View, item: StopEvent) {

    }
}
