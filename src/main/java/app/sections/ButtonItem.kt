/*
 * Shows a single button row whose layout, colors, text, optional icon and click behaviour all come
 * from constructor values. getViewType picks the simple or card layout from buttonStyle, and
 * createHolder wraps it in a ButtonViewHolder. bindHolder then fills that holder's card, text and
 * icon views.
 */
package app.sections

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.res.AppGlobals
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.ButtonBlock.ButtonStyle
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.TrackingParams

class ButtonItem
internal constructor(
    id: String? = null,
    private val buttonText: String,
    @ColorInt private val textColor: Int,
    @ColorInt private val backgroundColor: Int,
    @DrawableRes private val iconResId: Int?,
    private val trackingAction: String?,
    private val trackingLabel: String?,
    private val onClick: (() -> Unit)?,
    private val buttonStyle: ButtonStyle,
    private val trackingParams: TrackingParams,
) : MarginAdapter<ButtonItem.ButtonViewHolder>(id) {

    @LayoutRes
    override fun getViewType() = when(buttonStyle){
        ButtonStyle.SIMPLE -> ResourceIds2.sectionButtonSimple
        ButtonStyle.CARD -> ResourceIds2.sectionButtonCard
    }

    override fun isVisible() = true

    override fun createHolder(view: View) = ButtonViewHolder(view)

    override fun bindHolder(holder: ButtonViewHolder) {
        holder.cardView.setCardBackgroundColor(backgroundColor)
        holder.textView.text = buttonText
        holder.textView.setTextColor(textColor)
        holder.view.setOnClickListener {
            // A given onClick callback takes priority. Only without it does a non-null
            // trackingAction go to the action factory, with the label "button_" plus the button
            // text, e.g. "button_Map" for text "Map". With neither, a tap does nothing.
            when {
                onClick != null -> onClick.invoke()
                trackingAction != null -> AppGlobals.cache.actionFactory.buildUrlAction(trackingParams.trackingName, "button_$buttonText", trackingAction, trackingLabel)
                else -> { }
            }
        }
        // The else branch clears and hides the icon so a holder bound earlier with an icon does
        // not keep showing it.
        if (iconResId != null) {
            holder.iconView.visibility = View.VISIBLE
            holder.iconView.setImageDrawable(AppUtils.getResourceDrawable(iconResId))
        } else {
            holder.iconView.setImageDrawable(null)
            holder.iconView.visibility = View.GONE
        }
    }

    class ButtonViewHolder(view: View) : SectionViewHolder(view) {
        val cardView: CardView = view.findViewById(ResourceIdsPrimary.card)
        val textView: TextView = view.findViewById(ResourceIdsPrimary.text)
        val iconView: ImageView = view.findViewById(ResourceIdsPrimary.icon)
    }

    companion object Factory
}
