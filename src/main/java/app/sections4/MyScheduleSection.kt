/*
 * Shows schedule entries from a loaded list state in a carousel, with a trailing show-all tile and
 * an always-visible show-all button that opens the schedule screen. createItemHolder picks a
 * binding by view type, and bindItem then dispatches on the holder class to the matching bind
 * method, which casts back to that class. The entries and the subtitle are read from the list
 * state, and elevation follows the expanded flag.
 */
package app.sections4

import adapters.CarouselSection
import adapters.ItemHolder
import android.view.LayoutInflater
import android.view.View
import de.elmenex.di.R
import app.binding.ImageCaptionBinding
import app.binding.ListItemBinding
import de.elmenex.messeapp.core.tools.AppUtils

class MyScheduleSection(
    title: String? = null,
    maxVisible: Int,
    private val data: LoadableBlock.ListState,
    private val expanded: Boolean
) : CarouselSection<ScheduleItemUi, MyScheduleSection.ViewHolder>(title, maxVisible, data) {
    private val headerStyle = CarouselSection.ShowAllButtonMode.AlwaysVisible(
        AppUtils.resString(R.string.schedule_show_all),
    )

    /**
     * A null item list is treated as empty, so the carousel then has no entries.
     */
    private val entities: List<ScheduleItemUi> = data.items ?: emptyList()
    /**
     * This field shadows the constructor's title: the superclass receives the constructor
     * argument, while getSubtitle returns the section title from the list state.
     */
    private val title = data.sectionTitle

    override fun getItems() = entities

    override fun bindItem(viewHolder: ViewHolder, entity: ScheduleItemUi) {
        when (viewHolder) {
            is MyScheduleViewHolder -> bindScheduleItem(viewHolder, entity)
            is MyScheduleShowAllItemViewHolder -> bindShowAllItem(viewHolder)
        }
    }

    override fun onItemClick(view: View, entity: ScheduleItemUi) {
        entity.onClick()
    }

    override fun createItemHolder(view: View, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(view.context)
        // Only the two view types below are accepted; any other value throws IllegalStateException
        // via error.
        return when (viewType) {
            // regular schedule entry
            1 -> {
                val binding = ListItemBinding.inflate(inflater)
                MyScheduleViewHolder(binding)
            }
            // trailing "show all" item
            1337 -> {
                val binding = ImageCaptionBinding.inflate(inflater)
                MyScheduleShowAllItemViewHolder(binding)
            }
            else -> error("Invalid viewType: $viewType")
        }
    }

    private fun bindScheduleItem(viewHolder: ViewHolder, entity: ScheduleItemUi) {
        // The cast holds because bindItem only routes MyScheduleViewHolder instances here.
        with((viewHolder as MyScheduleViewHolder).binding) {
            // One accent colour drives the frame, the value text and the footer. The footer uses
            // it at 0.1 alpha, a faint tint of the same hue.
            val color = AppUtils.getResourceColor(R.color.schedule_accent)
            frameView.setBackgroundColor(color)
            // The entry title is shown in subtitleView and its date in titleView.
            subtitleView.text = entity.title
            titleView.text = entity.dateString
            footerCard.setBackgroundColor(AppUtils.withAlpha(color, 0.1f))
            // As an expression, this when must cover every ItemType, so adding a type requires a
            // label here.
            valueView.text = when(entity.type) {
                ItemType.CALENDAR_ENTRY -> AppUtils.resString(R.string.schedule_saved_event_entry)
                ItemType.EVENT_DATE -> AppUtils.resString(R.string.schedule_event_entry)
            }
            valueView.setTextColor(color)
        }
    }

    private fun bindShowAllItem(viewHolder: ViewHolder) {
        with((viewHolder as MyScheduleShowAllItemViewHolder).binding) {
            caption.text = AppUtils.resString(R.string.schedule_my_schedule)
            image.setImageResource(R.drawable.calendar_3)
        }
    }

    override val showAllMode: ShowAllButtonMode = headerStyle

    override fun getNavigator() =  provider.newScheduleBuilder().withTitleRes(R.string.schedule).build()

    override fun isVisible() = true

    override fun getSubtitle() = title

    /**
     * Evaluated on each read but effectively constant, since expanded is immutable.
     */
    override val isElevated: Boolean get() = expanded

    inner class MyScheduleViewHolder(
        val binding: ListItemBinding
    ) : ViewHolder(binding.root)

    inner class MyScheduleShowAllItemViewHolder(
        val binding: ImageCaptionBinding
    ) : ViewHolder(binding.root)

    /**
     * Common base for both holders, so createItemHolder and bindItem work with one type. Being
     * inner, each holder keeps a reference to this section.
     */
    abstract inner class ViewHolder(view: View) : ItemHolder<ScheduleItemUi, ViewHolder>(view)
}
