/*
 * Shows a list of sections in a RecyclerView. Each section's view type is also the layout inflated
 * for its holder, and the first section in currentList with that view type creates the holder.
 * Binding and unbinding are delegated to the section at the holder's position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class SectionAdapter(
    context: Context
) : ListAdapter<Section, SectionViewHolder>(ItemDiffCallback()) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        getSectionAt(position).bindWithMargins(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val section = currentList.firstOrNull { it.getViewType() == viewType }
            ?: throw IllegalStateException("No section found for viewType $viewType")

        // The view type is passed to inflate as a layout resource, so every view type must be a
        // valid layout id.
        val view = inflater.inflate(section.getViewType(), parent, false)
        // This when compiles without an else branch only because MarginAdapter covers every
        // subclass of the sealed Section.
        return when (section) {
            is MarginAdapter<*> -> section.createHolder(view)
        }
    }

    override fun onViewRecycled(holder: SectionViewHolder) {
        val position = holder.bindingAdapterPosition
        // A holder whose item was already removed reports NO_POSITION, and its unbind is then
        // skipped.
        if (position != RecyclerView.NO_POSITION) {
            getSectionAt(position).unbind(holder);
        }
    }

    /**
     * An unchecked cast. It holds only while every listed Section is a MarginAdapter.
     */
    private fun getSectionAt(position: Int): MarginAdapter<SectionViewHolder>
    = getItem(position) as MarginAdapter<SectionViewHolder>

    override fun getItemViewType(position: Int): Int {
        val section = getSectionAt(position)
        return section.getViewType()
    }
}
