/*
 * Shows a card for a list's state with a title bar whose button opens the schedule page, a loading
 * group and a no-data group chosen by status, and optional elevation. The page manager is injected
 * in init through an entry point, so it is set before any bind or click uses it.
 */
package app.sections

import actions.AppComponent
import adapters.MarginAdapter
import adapters.SectionViewHolder
import android.view.View
import app.binding.ProgressCardBinding
import app.entrypoint.EntryPointHolder
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.sections4.LoadableBlock
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import schedule.SchedulePageSource

class NoDataItem(listId: String? = null, private val data: LoadableBlock.ListState, private val showElevation: Boolean) : MarginAdapter<NoDataItem.NoDataHolder>(listId) {

    /**
     * Filled by the entry point injection in init, not by a framework-managed constructor.
     */
    @Inject
    lateinit var pageManager: AppComponent

    private val layoutId: Int

    init {
        // inject the dependencies through the entry point of this item
        EntryPointHolder.getEntryPoint(AppGlobals.shared.appInstance, NoDataItemEntryPoint::class.java).inject(this)
        layoutId = ResourceIdsPrimary.progress_card
    }

    override fun createHolder(view: View) = NoDataHolder(ProgressCardBinding.bind(view))

    override fun getViewType() = layoutId

    override fun isVisible() = true

    override fun bindHolder(holder: NoDataHolder) {
        holder.binding.let { b ->
            b.includedBar.titleText.text = data.sectionTitle
            b.includedBar.actionButton.text = AppUtils.getResourceString(ResourceIds.schedule_button_text)
            // The listener is replaced on every bind, so a recycled holder never keeps a stale
            // handler.
            b.includedBar.actionButton.setOnClickListener(this::onContactClick)

            // A status other than LOADING or NO_DATA hides both groups.
            b.groupLoading.visibility = if (data.loadingStatus == LoadableBlock.LoadingStatus.LOADING) View.VISIBLE else View.GONE
            b.groupNoData.visibility = if (data.loadingStatus == LoadableBlock.LoadingStatus.NO_DATA) View.VISIBLE else View.GONE
            // With elevation the card gets 8 dp converted to pixels for the current screen
            // density; without it the card lies flat.
            if (showElevation) {
                b.cardView.cardElevation = AppUtils.dpToPx(8f).toFloat()
            } else {
                b.cardView.cardElevation = 0f
            }
        }
    }

    private fun onContactClick(view: View) {
        // The schedule page comes from its builder on the page manager.
        val route: SchedulePageSource = pageManager.newScheduleBuilder()
        route.build().displayPage()
    }

    inner class NoDataHolder(val binding: ProgressCardBinding) : SectionViewHolder(binding.root)
}
