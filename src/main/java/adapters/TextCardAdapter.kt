/*
 * Binds a card whose subtitle label, divider and footer are shown or hidden together, depending on
 * whether getSubtitle returns null. The card's elevation is set to 8 dp or 0 from isElevated.
 * Overrides must call through because of @CallSuper. The holder finds its views by resource id,
 * and only the label is required.
 */
package adapters

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.cardview.widget.CardView
import app.extensions.hide
import app.extensions.show
import app.res.ResourceIds2
import de.elmenex.messeapp.core.tools.AppUtils

abstract class TextCardAdapter<VH : TextCardAdapter.TextCardHolder>(id: String?) : MarginAdapter<VH>(id) {

	abstract fun getSubtitle(): String?
	protected open val isElevated: Boolean = false

	companion object

	@CallSuper
	protected open fun bindCard(holder: VH) {
		val subtitle = getSubtitle()
		// An empty string is still a subtitle and shows all three views.
		if (subtitle == null) {
			holder.divider?.hide()
			holder.footer?.hide()
			holder.label.hide()
		} else {
			holder.divider?.show()
			holder.footer?.show()
			holder.label.show()
			holder.label.text = subtitle
		}
		if(isElevated) {
			holder.card?.cardElevation = AppUtils.dpToPx(8f).toFloat()
		} else {
			holder.card?.cardElevation = 0f
		}
	}

	open class TextCardHolder(view: View) : SectionViewHolder(view) {
		val card: CardView? = view.findViewById(ResourceIds2.card)
		val divider: View? = view.findViewById(ResourceIds2.divider)
		/**
		 * If the layout has no label view, the non-null type makes holder construction throw.
		 */
		val label: TextView = view.findViewById(ResourceIds2.label)
		val footer: View? = view.findViewById(ResourceIds2.footer)
	}
}
