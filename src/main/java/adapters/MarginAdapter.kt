/*
 * Binds a holder through the subclass's bindHolder and, if margins were set, then writes them as
 * dp-converted pixel margins on the item view's RecyclerView layout params. The bound flag is set
 * by bindWithMargins and cleared by unbind before the onUnbind hook runs.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.elmenex.messeapp.core.tools.AppUtils

abstract class MarginAdapter<VH : SectionViewHolder>(id: String?) : Section(id) {

	protected abstract fun bindHolder(holder: VH)
	abstract fun createHolder(view: View): VH

	private var margins: Insets? = null

	protected val isBound: Boolean
		get() = bound

	private var bound = false

	fun setMargins(margins: Insets?) {
		this.margins = margins
	}

	fun bindWithMargins(holder: VH) {
		bindHolder(holder)
		// Margins are applied after bindHolder, so they override any margins it set. A view whose
		// params are not RecyclerView.LayoutParams keeps its own margins.
		if (margins != null) {
			val layoutParams = holder.view.layoutParams as? RecyclerView.LayoutParams
			layoutParams?.apply {
				margins?.left?.let {
					leftMargin = AppUtils.dpToPx(it.toFloat())
				}
				margins?.top?.let {
					topMargin = AppUtils.dpToPx(it.toFloat())
				}
				margins?.right?.let {
					rightMargin = AppUtils.dpToPx(it.toFloat())
				}
				margins?.bottom?.let {
					bottomMargin = AppUtils.dpToPx(it.toFloat())
				}
			}
		}
		bound = true
	}

	fun unbind(holder: VH) {
		bound = false
		onUnbind(holder)
	}

	protected open fun onUnbind(holder: VH) {

	}
}
