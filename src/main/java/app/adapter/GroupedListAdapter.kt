package app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of groups (a category with its items), one row per group.
 */
abstract class GroupedListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract var data: List<T>

    fun setItems(items: List<T>) {
        data = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size
}
