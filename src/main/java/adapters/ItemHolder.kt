package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemHolder<T, CVH : ItemHolder<T, CVH>>(val view: View) :
    RecyclerView.ViewHolder(view) {

    fun bindSection(
        section: CarouselSection<T, CVH>,
        adapter: CarouselAdapter<T, CVH>
    ) {
        // The item is looked up at click time by bindingAdapterPosition, so a recycled holder
        // reports the item it currently shows.
        view.setOnClickListener {
            section.dispatchClick(it, adapter.getItems()[bindingAdapterPosition], itemViewType)
        }
        view.setOnLongClickListener {
            section.onItemLongClick(it, adapter.getItems()[bindingAdapterPosition], itemViewType)
        }
        // Ids absent from the layout are skipped.
        section.getClickableViewIds().forEach { viewId ->
            view.findViewById<View?>(viewId)?.setOnClickListener {
                section.dispatchClick(
                    it, adapter.getItems()[bindingAdapterPosition], itemViewType
                )
            }
        }
    }
}
