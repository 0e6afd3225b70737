/*
 * Matches sections by id, but treats contents as unchanged only when both are the same instance.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

open class ItemDiffCallback<SP : Section> : DiffUtil.ItemCallback<SP>() {
    override fun areItemsTheSame(
        oldItem: SP,
        newItem: SP
    ) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SP, newItem: SP): Boolean {
        return oldItem === newItem
    }
}
