/*
 * Renders a card with two lists, event dates and exhibitors, each grouped by interest category.
 * The card's visibility, titles and lists all come from the data passed in. When a holder is
 * bound, the card base is bound first. Next the two list titles are set and shown or hidden. Last,
 * each recycler is attached through its own ScrollStateSaver, which takes this section as its
 * delegate.
 */
package app.interests

import adapters.ScrollStateSaver
import adapters.TextCardAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import app.adapter.EventDateAdapter
import app.adapter.ExhibitorAdapter
import app.binding.RecyclerCardBinding
import app.exhibitor.Exhibitor
import de.elmenex.di.R
import app.sections4.DatesExhibitorsBlock.DatesExhibitorsData
import model.InterestCategory
import de.elmenex.messeapp.core.tools.AppUtils
import eventdate.EventDate

class InterestsSection(
    id: String? = null,
    private val data: DatesExhibitorsData
) : TextCardAdapter<InterestsSection.ViewHolder>(id), ScrollStateSaver.ScrollStateDelegate {

    override val isElevated = true

    override fun getSubtitle(): String = data.sectionTitle

    /**
     * The card shows if either list has entries; with both empty the whole section is hidden.
     */
    override fun isVisible(): Boolean =
        data.eventDateData.isNotEmpty() || data.exhibitorData.isNotEmpty()

    /**
     * Separate savers are kept, one per recycler, each typed to its list's category-to-items
     * pairs.
     */
    private val exhibitorsBinder = ScrollStateSaver<Pair<InterestCategory, List<Exhibitor>>>(this)

    private val eventDatesBinder = ScrollStateSaver<Pair<InterestCategory, List<EventDate>>>(this)

    private fun RecyclerCardBinding.bind() {
        // An exception from either attach is logged and swallowed; if the event-date attach
        // throws, the exhibitor list is never attached.
        try {
            // event dates
            eventDatesBinder.attach(eventDatesRecycler, EventDateAdapter(), data.eventDateData)
            // exhibitors
            exhibitorsBinder.attach(exhibitorsRecycler, ExhibitorAdapter(), data.exhibitorData)
        } catch (ex: Exception) {
            Log.e("InterestsSection", "init failed: ${ex.localizedMessage}", ex)
        }
    }

    override fun getViewType(): Int = R.layout.recycler_card

    override fun bindHolder(holder: ViewHolder) {
        super.bindCard(holder)

        holder.binding.run {
            eventDatesTitle.text = AppUtils.getResourceString(R.string.interests_event_dates_title)
            exhibitorsTitle.text = AppUtils.getResourceString(R.string.interests_exhibitors_title)

            // Each title hides when its list is empty, so an exhibitors-only card shows no
            // event-date heading.
            eventDatesTitle.visibility = if (data.eventDateData.isEmpty()) View.GONE else View.VISIBLE
            exhibitorsTitle.visibility = if (data.exhibitorData.isNotEmpty()) View.VISIBLE else View.GONE

            // Lists are attached after the titles, on every bind of the holder.
            bind()
        }
    }

    override fun createHolder(view: View) = ViewHolder(view)

    override fun saveState(state: Bundle) {
        storeState(state)
    }

    override fun getSavedState(): Bundle? = saveState() as? Bundle

    override fun onStop() {
        super.onStop()
        unregister()
    }

    class ViewHolder(view: View) : TextCardAdapter.TextCardHolder(view) {
        val binding: RecyclerCardBinding = RecyclerCardBinding.bind(view)
    }

    companion object
}
