/*
 * Carousel item holder that sends clicks on its root view, and on the section's extra clickable
 * child views, to the section with the item at the holder's current position.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemHolder<T, CVH : ItemHolder<T, CVH>>(val view: View) :
    RecyclerView.ViewHolder(view) {

    fun bindSection(
        section: CarouselSection<T, CVH>,
        adapter: CarouselAdapter<T, CVH>
    ) {
        view.setOnClickListener {
            // The position is read when the click happens, not at bind, so it follows moves;
            // NO_POSITION means the holder has no valid position and the click is dropped.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            section.dispatchClick(it, adapter.getItems()[position], itemViewType)
        }
        view.setOnLongClickListener {
            val position = bindingAdapterPosition
            // Returning false leaves the long click unconsumed.
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            section.onItemLongClick(it, adapter.getItems()[position], itemViewType)
        }
        section.getClickableViewIds().forEach { viewId ->
            view.findViewById<View?>(viewId)?.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                section.dispatchClick(
                    it, adapter.getItems()[position], itemViewType
                )
            }
        }
    }
}
