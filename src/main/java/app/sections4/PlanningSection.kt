/*
 * Lists the user's scheduled days in a capped list section. Each day is colored by whether it lies
 * in the past and gets a badge counting the other events scheduled that day. Items come directly
 * from the planning data. A row click and the inline show-all button both open the time-aware
 * schedule list page. The section is visible only when the configured schedule mode is not NONE.
 * It also handles scheduled-status events from the default event bus, with registration calls
 * placed in the attach and detach callbacks.
 */
package app.sections4

import adapters.ViewListSection
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShowAllBinding
import app.data.entity.ArticleEntity
import app.extensions.getLayoutInflater
import app.extensions.hide
import app.extensions.setTextOrHide
import app.res.OnboardingConfig
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.res.StringIds
import app.res.StyleIds
import actions.PageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import de.elmenex.messeapp.core.view.TimeAwareDateTextView
import events.ScheduledStatusChangedEvent
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlanningSection(
    id: String? = null,
    limit: Int,
    private val data: PlanningBlock.PlanningData
) : ViewListSection<ArticleEntity>(id, limit) {
    private val title: String = AppUtils.resString(ResourceIds.planningSectionTitle)

    override fun getItems(): List<ArticleEntity> = data.scheduledDays

    /**
     * Captured once when the section is created, so a section kept across midnight still compares
     * days against the earlier date.
     */
    private val today: Date = DateFormatter.today()

    override fun getSubtitle(): String? = title

    override fun isVisible(): Boolean = AppGlobals.cache.config().scheduleMode != OnboardingConfig.ScheduleMode.NONE

    override fun getNavigator(): PageItem = provider.routingPageItem().build()

    private var topMargin: Int = 0
    private var bottomMargin: Int = 0
    private var height: Int = 0

    override fun onAttached() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Registering when the view model takes the section on and unregistering when it drops it
     * limits event delivery to the time the section is shown.
     */
    override fun onDetached() {
        super.onDetached()
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onScheduledStatusChangedEvent(event: ScheduledStatusChangedEvent?) {
        unregister()
    }

    override fun bindHolder(holder: ViewListSection.ListHolder) {
        super.bindHolder(holder)

        val list = data.scheduledDays
        // With no scheduled days, a show-all button is inflated and attached to the container, so
        // the empty section still links to the schedule.
        if (list.isEmpty()) {
            val showAllButton = ShowAllBinding.inflate(getLayoutInflater(holder.itemView), holder.container, true)
            showAllButton.button.setOnClickListener { v: View -> onShowAllClicked(v) }
        }
    }

    /**
     * The base class's own show-all button is always hidden, so the only show-all entry is the one
     * that bindHolder adds for an empty list.
     */
    override fun updateShowAllButton(showAllButton: TextView) {
        hide(showAllButton)
    }

    override fun createHolder(view: View): ViewListSection.ListHolder {
        return ViewListSection.ListHolder(view)
    }

    override fun getLayoutFor(entity: ArticleEntity): Int {
        return ResourceIdsPrimary.scheduledDayLayout
    }

    override fun onUnbind(holder: ViewListSection.ListHolder) {
        super.onUnbind(holder)

        applyMargins(holder)
    }

    override fun bindItemView(view: View, entity: ArticleEntity) {
        val date = view.findViewById<TimeAwareDateTextView>(ResourceIds2.dateText)
        val subtitle = view.findViewById<TextView>(ResourceIds2.subtitleText)
        val loading = view.findViewById<View>(ResourceIds2.loadingIndicator)
        hide(loading)

        // Feeds the badge count: when true, this entry is subtracted from the day's scheduled
        // total.
        val added = data.scheduledDays.contains(entity)

        setTextOrHide(subtitle, entity.subtitle)

        val color: Int
        val datesColor: Int
        // Days strictly before today use the past color for both the date and the subtitle. Today
        // and later days use the date color for the date and the subtitle color for the subtitle.
        if (entity.date < this.today) {
            color = AppUtils.getResourceColor(StringIds.pastDateColor)
            datesColor = AppUtils.getResourceColor(StringIds.pastDateColor)
        } else {
            color = AppUtils.getResourceColor(StringIds.dateColor)
            datesColor = AppUtils.getResourceColor(StringIds.subtitleColor)
        }

        date.setTextColor(color)
        date.setDate(entity.date)

        subtitle.setTextColor(datesColor)

        bindBadges(view, entity, added, datesColor)
    }

    override fun onItemClick(view: View, entity: ArticleEntity) {
        openPlanningPage()
    }


    private fun bindBadges(view: View, entity: ArticleEntity, scheduled: Boolean, datesColor: Int) {
        val badges = view.findViewById<BadgesLayout>(ResourceIds2.badges)
        // Cleared first because rows are recycled, and otherwise badges from a previously bound
        // day would remain.
        badges.removeAllViews()

        // The map is keyed by the entity's date. A missing entry means the day gets no badge at
        // all.
        val numberOfEvents = data.scheduleCountPerDay.get(entity.date)
        if (numberOfEvents != null) {
            val thisEvent = if (scheduled) 1L else 0L

            // Example: a scheduled day with a total of 3 gives 3 - 1 = 2, shown through the
            // quantity string for 2. A total of 1 gives 0, and no badge is added.
            val otherEvents = numberOfEvents - thisEvent
            if (otherEvents > 0) {
                badges.addColoredBadge(
                    AppUtils.getResourceQuantityString(StyleIds.eventCount, otherEvents.toInt()),
                    datesColor,
                    datesColor,
                    0
                )
            }
        }
    }

    private fun applyMargins(holder: ViewListSection.ListHolder) {
        // A height of 0 means no size override, so the item view's existing margins and height
        // stay as they are.
        if (this.height == 0) {
            return
        }

        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.topMargin = this.topMargin
        params.bottomMargin = this.bottomMargin
        params.height = this.height
    }

    private fun onShowAllClicked(view: View) {
        openPlanningPage()
    }

    /**
     * Shared by onItemClick and the empty-list button, so every row opens the same page no matter
     * which day was tapped.
     */
    private fun openPlanningPage() {
        // Opens the schedule page; it takes no filter for the related entity.
        provider.timeAwareList().build().navigate()
    }
}
