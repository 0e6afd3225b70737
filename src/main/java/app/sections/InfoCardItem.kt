/*
 * Shows a text card with one two-line row per key-value entry and uses the section title as the
 * card's subtitle. On every bind, the rows are rebuilt from the entries, and the card is hidden
 * when there are none.
 */
package app.sections

import adapters.TextCardAdapter
import android.view.View
import app.binding.InfoCardBinding
import app.binding.TwoLineItemBinding
import app.extensions.getLayoutInflater
import app.res.ResourceIdsPrimary
import app.sections4.KeyValueBlock.KeyValueData

class InfoCardItem(id: String? = null, private val data : KeyValueData) : TextCardAdapter<InfoCardItem.InfoViewHolder>(id) {

    private val viewType = ResourceIdsPrimary.keyValueSection

    private val title = data.sectionTitle

    override fun createHolder(view: View) = InfoViewHolder(InfoCardBinding.bind(view))

    override fun getViewType() = viewType

    override fun bindHolder(holder: InfoViewHolder) {
        // Lets the base card bind its shared parts before the rows are filled in.
        super.bindCard(holder)
        val rootView = holder.binding.root
        val inflater = getLayoutInflater(rootView)
        // Clearing first stops rows from piling up when a holder is bound again.
        holder.binding.contentLayout.removeAllViews()
        for (entry in data.entries) {
            // Inflating with attachToParent true adds each row straight to the content layout; the
            // entry's first value becomes the title and the second the subtitle.
            TwoLineItemBinding.inflate(inflater, holder.binding.contentLayout, true).also { view ->
                view.titleText.setText(entry.first)
                view.subtitleText.setText(entry.second)
            }

        }

    }

    override fun isVisible(): Boolean {
        return data.entries.isNotEmpty()
    }
    override fun getSubtitle(): String {
        return title
    }


    class InfoViewHolder(val binding: InfoCardBinding) : TextCardAdapter.TextCardHolder(binding.root)

}
