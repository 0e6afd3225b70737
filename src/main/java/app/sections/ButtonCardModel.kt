/*
 * Supplies a list section with one card that shows a fixed icon and caller-given text and runs a
 * callback when tapped. The adapter reports its layout id as its view type. It builds a Holder
 * that looks up the title and icon views once, and bindHolder fills them and attaches the click
 * handler.
 */
package app.sections

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.extensions.show
import app.res.DrawableIds
import app.res.ViewIds
import app.res.ResourceIdsPrimary

class ButtonCardModel(
	tag: String?,
	private val buttonText: String,
	private val onClick: () -> Unit
) : MarginAdapter<ButtonCardModel.Holder>(tag) {
	
	private val layoutRes = ResourceIdsPrimary.buttonCardLayout
	
	class Holder(
		view: View
	) : SectionViewHolder(view) {
		
		private val cardView: CardView = view.findViewById(ViewIds.buttonCard)
		
		val titleView: TextView = view.findViewById(ViewIds.buttonTitle)
		val iconView: ImageView = view.findViewById(ViewIds.buttonIcon)
	}
	
	override fun getViewType(): Int {
		return layoutRes
	}
	
	/**
	 * It always returns true, so the card is shown even when buttonText is empty.
	 */
	override fun isVisible(): Boolean {
		return true
	}
	
	override fun createHolder(view: View): Holder {
		return Holder(view)
	}
	
	/**
	 * The listener is set on the holder's root view, so a tap anywhere on the card runs onClick.
	 * Rebinding replaces the previous listener rather than adding another.
	 */
	override fun bindHolder(holder: Holder) {
		with(holder) {
			titleView.text = buttonText
			iconView.setImageResource(DrawableIds.iconButtonCard)
			iconView.show()
			
			view.setOnClickListener(::dispatchClick)
		}
	}
	
	/**
	 * The View parameter exists only to match the click listener signature and is ignored.
	 */
	private fun dispatchClick(view: View) {
		onClick()
	}
}
