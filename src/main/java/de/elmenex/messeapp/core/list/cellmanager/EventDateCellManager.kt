/*
 * Turns EventDate items into list cells and handles taps and favorite actions on them. The Layout
 * passed to the constructor is fixed for the instance: it sets layoutId and getStyle, and bind
 * uses it to choose bindStyledLayout or bindStyledViews. In the default path, the configured chart
 * style decides which time views are shown, and renderBadges then fills the badge row. addActions
 * offers an add or remove favorite action based on stored user data, and performAction records a
 * ChangeStamp inside a Realm transaction and then syncs favorites. The mutable highlighted flag,
 * set through setHighlighted, is read by both addActions and renderBadges.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.graphics.Color
import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import actions.AppComponent
import actions.PageItem

import app.binding.ChipLayoutBinding
import category.Badge
import app.entitytype.EntityType
import sync.ChangeStamp
import eventdate.EventDate
import eventdate.EventDateQuery
import app.extensions.hide
import app.extensions.setTextOrHide
import app.extensions.show
import app.layout.PaddingHolder
import app.res.AppGlobals
import app.res.DimenIds
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.res.StringIds
import app.sync.FavoriteManager

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import com.caverock.androidsvg.SVGParseException
import com.caverock.androidsvg.SVG
import de.elmenex.messeapp.core.favorites.SubeventReminderService
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import de.elmenex.messeapp.core.view.PieView

import events.ScheduledStatusChangedEvent

import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

import java.io.FileInputStream
import java.io.IOException
import java.util.Date

class EventDateCellManager @JvmOverloads constructor(
    private val pageManager: AppComponent,
    private val persistenceHelper: EventDateQuery,
    private val showPriorityMark: Boolean = false,
    private val layout: Layout = Layout.DefaultLayout,
) : CellManager<EventDate> {

    /**
     * A cell is either a StyledLayout with optional icon and colors, or the parameterless
     * DefaultLayout.
     */
    sealed class Layout {
        class StyledLayout(
            val iconResId: Int? = null,
            backgroundColor: Int? = null,
            titleColor: Int? = null,
            textColor: Int? = null
        ) : Layout() {
            /**
             * A null background color falls back to white.
             */
            val backgroundColor = backgroundColor ?: Color.WHITE
            /**
             * A null title color is resolved once, at construction, from the default text color
             * resource through the cached app context.
             */
            val titleColor =
                titleColor ?: AppGlobals.cache.appContext.resources.getColor(StringIds.defaultTextColor)
            /**
             * A null text color reuses the resolved titleColor. This works because Kotlin
             * initializes properties in declaration order, so titleColor is already set when this
             * line runs.
             */
            val textColor = textColor ?: this.titleColor
        }

        object DefaultLayout : Layout()
    }

    /**
     * Computed once at construction, so later changes to the configured chart style do not affect
     * this instance. For example, DefaultLayout with the BOX style uses the box cell, and any
     * other style uses the plain event date cell.
     */
    private val layoutId: Int =
            when (layout) {
                is Layout.StyledLayout -> ResourceIdsPrimary.cellEventDateStyled
                is Layout.DefaultLayout -> when (AppGlobals.cache.config.chartStyle) {
                    OnboardingConfig.ChartStyle.BOX -> ResourceIdsPrimary.cellEventDateBox
                    else -> ResourceIdsPrimary.cellEventDate
                }
            }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Styled cells get no extra padding and return null. Default cells get only a left padding
     * taken from the cellPadding dimension in pixels.
     */
    override fun getStyle(): PaddingHolder? {
        if (layout !is Layout.DefaultLayout) {
            return null
        }

        val paddingHolder = PaddingHolder.create()
        paddingHolder.padding.left =
                AppUtils.getResourceDimensionPx(DimenIds.cellPadding)
        return paddingHolder
    }

    /**
     * When true, the favorite action is withheld and a favorite badge may be drawn instead. It
     * starts as false.
     */
    private var highlighted: Boolean = false

    /**
     * The smart cast to StyledLayout works because layout is a private val.
     */
    override fun bind(view: View, item: EventDate) {
        if (layout is Layout.StyledLayout) {
            bindStyledLayout(view, item, layout)
        } else {
            bindStyledViews(view, item)
        }
    }

    /**
     * The item's realmId is set on the page manager's event date pages, and the resulting page
     * item is opened.
     */
    override fun onItemClick(view: View, item: EventDate) {
        val pageItem = pageManager.eventDatePages.setEventDateId(item.realmId)
        PageItem.open(pageItem.getValue())
    }

    /**
     * The context action resource is always returned. An action is added only when favorites are
     * enabled and the cell is not highlighted.
     */
    override fun addActions(options: RecyclerOptions, item: EventDate): Int {
        if (!AppGlobals.cache.config.isFavoritesDisabled && !highlighted) {
            val date = persistenceHelper.findUserData(item)

            // Both icon and label follow the same isActiveOffset check, so they always describe
            // the same operation.
            val icon = if (date.isActiveOffset()) {
                DrawableIds.favoriteRemove
            } else {
                DrawableIds.favoriteAdd
            }

            val label = if (date.isActiveOffset()) {
                ResourceIds.removeFavorite
            } else {
                ResourceIds.addFavorite
            }

            // The action is registered with id 0. performAction does not read the id it receives.
            options.addAction(0, label, icon)
        }

        return ResourceIds2.contextAction
    }

    override fun performAction(action: Int, item: EventDate, callback: ItemCallback) {
        persistenceHelper.realm.executeTransaction {
            val date = persistenceHelper.findUserData(item)
            // The stamp combines the current epoch milliseconds with the isActiveOffset value read
            // just before the call.
            date.applyState(ChangeStamp(Date().time, date.isActiveOffset()))
            // A favourite event date is reminded of before it starts.
            if (date.isActiveOffset()) SubeventReminderService.schedule(AppUtils.getAppContext(), item)

            // The event is posted from inside the transaction block, before the block returns.
            EventBus.getDefault().post(ScheduledStatusChangedEvent())
        }

        // executeTransaction runs synchronously, so the favorite sync starts only after the
        // transaction block has finished.
        AppGlobals.cache.favoriteManager.syncFavorites()

        // onComplete is called once, after both the transaction and the sync call have returned.
        callback.onComplete()
    }

    /**
     * Binds the default cell. pieChart, startTime and stopTime are accessed with safe calls, while
     * the other views are used directly wherever their branch reaches them.
     */
    private fun bindStyledViews(view: View, item: EventDate) {
        val allDayLabel = ResourceIds.allDay

        val pieChartView = view.findViewById<PieView>(ResourceIds2.pieChart)
        val startTimeView = view.findViewById<TextView>(ResourceIds2.startTime)
        val stopTimeView = view.findViewById<TextView>(ResourceIds2.stopTime)
        val boldTextView = view.findViewById<TextView>(ResourceIds2.boldText)
        val lightTextView = view.findViewById<TextView>(ResourceIds2.lightText)
        val hourTextView = view.findViewById<TextView>(ResourceIds2.hourText)
        val pieTime = view.findViewById<TextView>(ResourceIds2.pieTime)

        boldTextView.text = item.name
        // A null location name hides the light text instead of leaving stale text.
        setTextOrHide(lightTextView, item.location?.name)

        when (AppGlobals.cache.config.chartStyle) {
            // Only the start time is shown, and stopTime is set to GONE.
            OnboardingConfig.ChartStyle.TEXT_ONLY_START_TIME -> {
                startTimeView?.let { show(it) }
                pieChartView?.let { hide(it) }
                startTimeView?.text = TextFormatter.eventStartTime(item)

                stopTimeView?.visibility = View.GONE
            }

            // Start and stop texts are both set, but stopTime's visibility is not changed here.
            OnboardingConfig.ChartStyle.TEXT_START_TIME_AND_DURATION -> {
                startTimeView?.let { show(it) }
                pieChartView?.let { hide(it) }
                startTimeView?.text = TextFormatter.eventStartTime(item)
                stopTimeView?.text = TextFormatter.eventTime(item)
            }

            // All-day items show the fixed all-day label. Otherwise the formatted date range is
            // shown, and the label is hidden when that range is null.
            OnboardingConfig.ChartStyle.BOX -> {
                val boxLabel = view.findViewById<TextView>(ResourceIds2.boxLabel)
                val categoryLabel = view.findViewById<TextView>(ResourceIds2.categoryLabel)
                if (item.isAllDay) {
                    boxLabel.setText(allDayLabel)
                } else {
                    setTextOrHide(boxLabel, TextFormatter.eventDateRange(item))
                }
                // Only the first binding whose category badge has type S is used. If there is no
                // such binding, or it has no badge, the category label is hidden.
                val extra = item.categoryBindings.find { it.category.badge?.type == Badge.Type.S }
                val badge = extra?.category?.badge
                if (badge == null) {
                    hide(categoryLabel)
                } else {
                    show(categoryLabel)
                    categoryLabel.text = badge.label
                    categoryLabel.setTextColor(badge.textColor)
                    categoryLabel.setBackgroundColor(badge.backgroundColor)
                }
            }

            // The pie always receives the start and end times, including for all-day items, where
            // the text beneath shows the all-day label instead of a range.
            OnboardingConfig.ChartStyle.PIE -> {
                startTimeView?.let { hide(it) }
                pieChartView?.let { show(it) }
                pieChartView?.setTimeRange(item.startTime, item.endTime)
                if (item.isAllDay) {
                    pieTime.setText(allDayLabel)
                    show(pieTime)
                } else {
                    val formatStartTime = AppUtils.formatDateRange(item.startTime, item.endTime)
                    // This AppUtils variant takes the text first and the view second, the reverse
                    // of the imported setTextOrHide.
                    AppUtils.setTextOrHide(formatStartTime, pieTime)
                }
            }

            else -> {}
        }

        // hourTextView is only made visible here and is not hidden when the flag is false.
        if (showPriorityMark) {
            show(hourTextView)
            hourTextView.text = DateFormatter.formatDate(item.date, false)
        }

        // Badges are rendered for every default-layout style, after the style-specific views are
        // set.
        renderBadges(view, item)
    }

    /**
     * Binds a StyledLayout cell. Colors and icon come from the layout, and text, logo and category
     * chips come from the item.
     */
    private fun bindStyledLayout(view: View, item: EventDate, layout: Layout.StyledLayout) {
        val titleView = view.findViewById<TextView>(ResourceIds2.title)
        titleView?.apply {
            text = item.name
            setTextColor(layout.titleColor)
        }

        // The background view is looked up as a TextView but is only given a background color.
        val mainLayout = view.findViewById<TextView>(ResourceIds2.background)
        mainLayout.setBackgroundColor(layout.backgroundColor)

        view.findViewById<ImageView>(ResourceIds2.icon)?.apply {
            // A null icon resource, or one that is zero or negative, hides the icon view.
            if (layout.iconResId != null && layout.iconResId > 0) {
                show(this)
                setImageResource(layout.iconResId)
            } else {
                hide(this)
            }
        }

        view.findViewById<TextView>(ResourceIds2.dateText)?.apply {
            text = DateFormatter.formatDateTime(
                item.date, item.startTime, item.endTime,
                item.isAllDay
            )
            setTextColor(layout.textColor)
        }

        val imgHall = view.findViewById<ImageView>(ResourceIds2.imgHall)
        // Cancelling the pending Picasso request stops an earlier load from writing into the
        // reused ImageView before the placeholder is set.
        if (item.logoUrl == null) {
            Picasso.get().cancelRequest(imgHall)
            imgHall.setImageResource(DrawableIds.placeholderImage)
        } else {
            Picasso.get().load(item.logoUrl).into(imgHall)
        }

        // category layout
        val categoryLayout = view.findViewById<LinearLayout>(ResourceIds2.categoryContainer)
        categoryLayout.removeAllViews() // clear previous cells

        // Category badges are resolved for the item's bindings within the EVENTDATE entity type.
        val badges = AppGlobals.cache.categoryQuery.queryCategories(item.categoryBindings, EntityType.EVENTDATE)
        val layoutInflater = LayoutInflater.from(view.context)

        // add chips for categories
        for (badge in badges) {
            // Each chip is inflated without a parent and attached only at the end of the loop.
            val cellBinding = ChipLayoutBinding.inflate(layoutInflater)
            cellBinding.label.text = badge.label

            val label = badge.icon
            if (label != null) {
                val resource = label.fileName
                if (resource != null) {
                    // SVG files are read from local files and rendered into a Picture. A software
                    // layer is set because PictureDrawable cannot be drawn with hardware
                    // acceleration. If opening or parsing fails, the chip keeps its inflated icon
                    // state.
                    if (resource.endsWith("svg")) {
                        try {
                            FileInputStream(AppUtils.getFilesPath() + resource).use { stream ->
                                val svg = SVG.getFromInputStream(stream)
                                val drawable = PictureDrawable(svg.renderToPicture())

                                cellBinding.imgChipIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                                cellBinding.imgChipIcon.setImageDrawable(drawable)
                                show(cellBinding.imgChipIcon)
                            }
                        } catch (exception: IOException) {
                            // unable to open svg, ignore
                        } catch (exception: SVGParseException) {
                            // unable to parse svg, ignore
                        }
                    } else {
                        // Any other file type is loaded by Picasso from the files URL plus the
                        // file name and fitted to the chip icon's size.
                        Picasso.get()
                            .load(AppUtils.getFilesUrl() + resource)
                            .fit()
                            .into(cellBinding.imgChipIcon)
                        show(cellBinding.imgChipIcon)
                    }
                }
            }

            // Every badge gets a chip, whether or not it has an icon.
            categoryLayout.addView(cellBinding.root)
        }
    }

    /**
     * Fills the BadgesLayout, which shares the categoryContainer id used by the styled cell. Up to
     * three kinds of entries are added: a favorite icon, primary badges and secondary badges.
     */
    private fun renderBadges(view: View, item: EventDate) {
        val badgesLayout = view.findViewById<BadgesLayout>(ResourceIds2.categoryContainer)
        badgesLayout.removeAllViews() // clear previous cells

        val orange = AppUtils.getResourceColor(StringIds.favoriteBadgeColor)
        // The favorite badge requires both the highlighted flag and active user data. The same
        // color is passed for both color arguments.
        if (highlighted && persistenceHelper.findUserData(item).isActiveOffset()) {
            badgesLayout.addIconBadge(DrawableIds.favoriteBadge, orange, orange)
        }

        val primaryBadges = mutableListOf<Badge>()
        val secondaryBadges = mutableListOf<Badge>()

        // process categories
        for (badge in AppGlobals.cache.categoryQuery.queryCategories(item.categoryBindings, EntityType.EVENTDATE)) {
            // Only PRIMARY and SECONDARY badges are collected here, so other types such as S are
            // skipped.
            when (badge.type) {
                Badge.Type.PRIMARY -> {
                    primaryBadges.add(badge)
                }
                Badge.Type.SECONDARY -> {
                    secondaryBadges.add(badge)
                }
                else -> {}
            }
        }

        // The layout is made visible when at least one badge is collected, but it is never hidden
        // here.
        if (primaryBadges.size > 0 || secondaryBadges.size > 0) {
            badgesLayout.visibility = View.VISIBLE
        }

        // Primary badges come before secondary ones. A primary badge with an icon is drawn from
        // the icon's file name, without its label.
        for (badge in primaryBadges) {
            val label = badge.icon
            if (label == null) {
                badgesLayout.addColoredBadge(
                    badge.label,
                    badge.textColor,
                    badge.borderColor,
                    badge.backgroundColor
                )
                continue
            }

            val resName = label.fileName
            badgesLayout.addTextBadge(resName, badge.borderColor, badge.backgroundColor)
        }

        for (badge in secondaryBadges) {
            badgesLayout.addColoredBadge(
                badge.label,
                badge.textColor,
                badge.borderColor,
                badge.backgroundColor
            )
        }
    }

    /**
     * Only stores the flag. The change takes effect at the next addActions or bind call.
     */
    fun setHighlighted(value: Boolean) {
        highlighted = value
    }

    companion object {
        private val TAG = "EventDateCellManager"
    }
}
