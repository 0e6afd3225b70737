/*
 * Shows a list of items in a carousel RecyclerView for a CarouselSection. The section creates
 * holders, binds items and picks view types, while this adapter only keeps the list and passes
 * positions through.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CarouselAdapter<T, CVH : ItemHolder<T, CVH>>(
    private val section: CarouselSection<T, CVH>
) : RecyclerView.Adapter<CVH>() {

    private var items = emptyList<T>()


    fun getItems(): List<T> {
        return items
    }

    /**
     * Set a new dataset.
     */
    fun setItems(newItems: List<T>) {
        this.items = newItems
    }

    override fun onBindViewHolder(holder: CVH, position: Int) {
        section.bindItem(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CVH {
        val holder = section.createItemHolder(parent, viewType)
        // Click listeners are wired once, when the holder is created; the item is looked up by
        // position at click time.
        holder.bindSection(section, this)
        return holder
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return section.viewTypeFor(position)
    }
}
