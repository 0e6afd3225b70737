/*
 * Shows a card for a LoadingBlock's data that switches between a loading group and an error group
 * by the data's loading status, and passes its button click to the data's retry callback.
 */
package app.sections

import adapters.MarginAdapter
import adapters.SectionViewHolder
import android.view.View
import app.binding.ActionButtonBinding
import app.res.ResourceIdsPrimary
import app.sections4.LoadingBlock

class ActionButtonItem(listId: String? = null, private val data: LoadingBlock.LoadingData) : MarginAdapter<ActionButtonItem.ButtonHolder>(listId) {

    private val layoutId = ResourceIdsPrimary.loading_card

    override fun createHolder(view: View) = ButtonHolder(ActionButtonBinding.bind(view))

    override fun getViewType() = layoutId

    override fun isVisible() = true

    override fun bindHolder(holder: ButtonHolder) {
        holder.binding.let { b ->
            b.groupLoading.visibility = if (data.loadingStatus == LoadingBlock.LoadingStatus.LOADING) View.VISIBLE else View.GONE
            b.groupError.visibility = if (data.loadingStatus == LoadingBlock.LoadingStatus.ERROR) View.VISIBLE else View.GONE

            // The listener is set again on every bind, which replaces whatever the recycled holder
            // had before.
            b.button.setOnClickListener(this::onButtonClick)
        }
    }

    private fun onButtonClick(view: View) {
        data.onRetry.invoke()
    }

    inner class ButtonHolder(val binding: ActionButtonBinding) : SectionViewHolder(binding.root)
}
