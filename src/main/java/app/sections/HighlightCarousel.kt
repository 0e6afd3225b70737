/*
 * Shows a horizontal, page-snapping carousel of highlight items with a row of indicator views, and
 * scrolls it forward on a timer. When there are two or more items, the list is wrapped with copies
 * at both ends. Whenever scrolling stops on a copy, the view jumps to the matching real item, so
 * the carousel appears to loop forever. bindHolder wires everything together: the auto-scroll
 * runnable, the indicator click handlers and a scroll listener that keeps the indicators and the
 * saved position in step. All timers go through one main-thread handler, which is cleared on
 * attach, start, unbind and every reset.
 */
package app.sections

import adapters.MarginAdapter
import adapters.SectionViewHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.CompactIndicatorBinding
import app.binding.ImageRowBinding
import app.binding.IndicatorBinding
import app.extensions.getLayoutInflater
import app.extensions.toIntRounded
import app.res.AppGlobals
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.HighlightCarouselBlock
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils

/**
 * startDelaySeconds and intervalSeconds are multiplied by 1000 to give handler delays in
 * milliseconds. heightScale multiplies the pager height and each item's measured sizes.
 */
class HighlightCarousel(
    id: String? = null,
    private val startDelaySeconds: Int,
    private val intervalSeconds: Int,
    private val defaultIndicatorColor: Int,
    private val selectedIndicatorColor: Int,
    private val compactThreshold: Int,
    private val heightScale: Double = 1.0,
    data: HighlightCarouselBlock.Data,
) : MarginAdapter<HighlightCarousel.PagerViewHolder>(id) {

    private val sectionData = data
    private val sectionType = ResourceIdsPrimary.highlightCarouselSection
    /**
     * A single item gets no wrapping copies and no auto-scroll.
     */
    private val looping = data.items.size >= 2
    // When looping, the list is wrapped with a copy of the last item in front and the first item at the end
    private val items = if (looping) {
        val first = data.items.first()
        val last = data.items.last()
        // For real items A, B, C this builds C, A, B, C, A, so real item i sits at position i + 1.
        buildList {
            add(last)
            addAll(data.items)
            add(first)
        }
    } else data.items
    /**
     * One handler serves every posted auto-scroll. Because removeCallbacksAndMessages(null) clears
     * all of its pending callbacks, only the latest schedule survives.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createHolder(view: View) = PagerViewHolder(view)

    override fun onAttached() {
        // Drops any auto-scroll still pending from an earlier bind.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        handler.removeCallbacksAndMessages(null)
    }

    override fun bindHolder(holder: PagerViewHolder) {

        // Holds the last scroller started by code, so the settling branch can read its target
        // before the scroll finishes.
        var currentScroller: RecyclerView.SmoothScroller? = null

        val autoScroll = object : Runnable {
            override fun run() {
                currentScroller = SnapSmoothScroller(holder.recyclerView.context).apply {
                    // With five wrapped positions and position 3 visible, the target is 4, the
                    // copy of A. The modulo sends position 4 back to 0.
                    targetPosition = (findFirstVisibleIndex(holder.recyclerView) + 1) % items.size
                }
                (holder.recyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(currentScroller)
                // Reposts itself, so scrolling continues every interval until the handler is
                // cleared.
                handler.postDelayed(this, intervalSeconds * 1000L)
            }
        }

        // Restarts the full interval after user input, so an automatic scroll does not follow
        // straight after a tap or drag.
        val resetAutoScroll = {

            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(autoScroll, intervalSeconds * 1000L)
        }


        // itemHeight is captured lazily from the unscaled height on first use, so binding again
        // does not compound the scale.
        holder.recyclerView.layoutParams.height = (heightScale * holder.itemHeight).toInt()

        holder.indicatorContainer.removeAllViews()
        val inflater = LayoutInflater.from(holder.view.context)
        // Long lists switch to the compact indicator layout once the count reaches
        // compactThreshold.
        val isCompact = sectionData.items.size >= compactThreshold
        val indicatorBindings = sectionData.items
            .map {
                if (isCompact) {
                    CompactIndicatorBinding.inflate(inflater, holder.indicatorContainer, false)
                } else {
                    IndicatorBinding.inflate(inflater, holder.indicatorContainer, false)
                }
            }


        indicatorBindings
            .forEachIndexed { i, b ->
                b.root.setOnClickListener {
                    currentScroller = SnapSmoothScroller(holder.recyclerView.context).apply {
                        targetPosition = toPosition(i)
                    }
                    (holder.recyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(currentScroller)
                    resetAutoScroll()
                }
                holder.indicatorContainer.addView(b.root)
            }

        // Keeps the same order as the real items, so index i is item i's indicator.
        val indicatorViews = indicatorBindings
            .mapNotNull {
                when (it) {
                    is IndicatorBinding -> it.indicator
                    is CompactIndicatorBinding -> it.indicator
                    else -> null
                }
            }


        // Resets every indicator to the default colour, then marks only the selected one.
        val updateIndicator = { selectedIndex: Int ->
            indicatorViews.forEach {
                it.setBackgroundColor(defaultIndicatorColor)
            }
            indicatorViews[selectedIndex].setBackgroundColor(selectedIndicatorColor)
        }

        // Index of the last real item; the leading copy at position 0 jumps to it.
        val jumpBackTrigger = sectionData.items.size - 1


        holder.recyclerView.adapter = SectionAdapter()
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.view.context, RecyclerView.HORIZONTAL, false)

        // PagerSnapHelper.attachToRecyclerView throws if a fling listener is already set, which
        // would happen when a recycled holder is bound again.
        holder.recyclerView.onFlingListener = null
        PagerSnapHelper()
            .attachToRecyclerView(holder.recyclerView)


        // Removes the listener from a previous bind so updates are not applied twice.
        holder.recyclerView.clearOnScrollListeners()


        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example with A, B, C: stopping at 0 jumps to position 3 (real C), and
                    // stopping at 4 jumps to position 1 (real A).
                    val index = findFirstVisibleIndex(holder.recyclerView)
                    // Jump from a wrapping copy back to the matching real item
                    if (index <= 0) {
                        holder.recyclerView.scrollToPosition(toPosition(jumpBackTrigger))
                    } else if (index >= items.size - 1) {
                        holder.recyclerView.scrollToPosition(toPosition(0))
                    }
                    // Saves the index read before the jump, and nextIndex maps it to the matching
                    // real item.
                    saveIndex(index)
                    updateIndicator.invoke(nextIndex(index))
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Any drag restarts the auto-scroll delay.
                    resetAutoScroll.invoke()
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Updates the indicator as soon as a code-started scroll begins settling, not
                    // when it ends.
                    val target = currentScroller?.targetPosition
                    if (target != null && target >= 0) {
                        updateIndicator.invoke(nextIndex(target))
                    }
                }
            }
        })

        // Only a looping carousel restores its position and starts the timer, after
        // startDelaySeconds rather than the interval.
        if (looping) {
            holder.recyclerView.scrollToPosition(getSavedIndex())
            updateIndicator.invoke(nextIndex(getSavedIndex()))
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(autoScroll, startDelaySeconds * 1000L)
        }
    }

    /**
     * Binds the wrapped item list, so the copies render exactly like the real items.
     */
    inner class SectionAdapter : RecyclerView.Adapter<ItemViewHolder>() {


        override fun onBindViewHolder(
            holder: ItemViewHolder,
            position: Int
        ) {
            val item = items[position]
            val binding = holder.binding

            // Scales the layout sizes that the holder captured before any binding changed them;
            // for example, a 200 px spacer with heightScale 1.5 becomes 300 px.
            binding.spacer.layoutParams.height = (holder.imageHeight * heightScale).toInt()

            if (item.gradientColor != null) {
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.TRANSPARENT, item.gradientColor)
                )

                binding.firstImage.background = gradient
            }

            binding.thirdImage.layoutParams.height = (holder.labelHeight * heightScale).toInt()
            binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (holder.textSize * heightScale).toFloat())

            binding.titleView.text = item.title

            if (item.textColor != null) {
                binding.titleView.setTextColor(item.textColor)
            }
            // -1 leaves the item without a background colour behind its image.
            if (item.backgroundColor != -1) binding.root.setBackgroundColor(item.backgroundColor)


            // Picasso loads the background image asynchronously into the second image view.
            Picasso.get()
                .load(item.backgroundImageUrl)
                .into(binding.secondImage)

            if (item.iconResId != null) {
                binding.thirdImage.setImageResource(item.iconResId)
            }

            val actionType = item.actionType
            // Items without an action type get no click listener.
            if (actionType != null) {
                binding.root.setOnClickListener {
                    AppGlobals.cache.actionFactory.buildUrlAction(
                        sectionData.trackingParams.trackingName,
                        "sectionLargeHighlights",
                        actionType,
                        item.actionParam
                    )
                }

            }

        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemViewHolder {
            return ItemViewHolder(
                ImageRowBinding.inflate(getLayoutInflater(parent), parent, false)
            )
        }

        override fun getItemCount() = items.size

    }

    override fun onUnbind(holder: PagerViewHolder) {

        // Stops auto-scrolling once the section is no longer bound.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stores the position in a Bundle under recyclerIndex through storeState.
     */
    fun saveIndex(index: Int) {
        Bundle().apply {
            putInt("recyclerIndex", index)
        }.also {
            storeState(it)
        }
    }


    /**
     * Falls back to 1, the first real item in a wrapped list, when no state was saved.
     */
    fun getSavedIndex(): Int {


        (saveState() as Bundle?)?.also {
            return it.getInt("recyclerIndex")
        }
        return 1
    }

    // Maps a position in the wrapped list to the index of the real item
    fun nextIndex(index: Int): Int {
        // With three real items: position 0 maps to 2, position 4 maps to 0, and position 2 maps
        // to 1.
        return when {
            index <= 0 -> {
                sectionData.items.size - 1
            }
            index >= items.size - 1 -> 0
            else -> index - 1
        }
    }

    /**
     * Turns a real item index into its position in the wrapped list by skipping the leading copy.
     */
    fun toPosition(index: Int): Int {
        return index + 1
    }

    fun findFirstVisibleIndex(view: RecyclerView): Int {
        return (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun getViewType() = sectionType
    override fun isVisible() = sectionData.items.isNotEmpty()


    /**
     * Every code-started page change uses this scroller, which overrides the vertical snap
     * preference to SNAP_TO_START.
     */
    class SnapSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }

    class ItemViewHolder(val binding: ImageRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * These lazy values record the layout sizes from the inflated XML on first access, before
         * onBindViewHolder scales them.
         */
        val imageHeight: Int
                by lazy {
                    binding.spacer.layoutParams.height
                }

        val labelHeight: Int
                by lazy {
                    binding.thirdImage.layoutParams.height
                }

        val textSize: Int
                by lazy {
                    binding.titleView.textSize.toIntRounded()
                }
    }

    class PagerViewHolder(view: View) : SectionViewHolder(view) {
        val recyclerView =
            view.findViewById<RecyclerView>(ResourceIds2.highlightRecycler)
        val indicatorContainer =
            view.findViewById<ViewGroup>(ResourceIds2.indicatorContainer)

        /**
         * Sets the pager to 75% of the screen height after subtracting two action bar heights.
         */
        init {
            recyclerView.layoutParams
                .height =  ((AppUtils.getScreenHeight() - AppUtils.getActionBarHeight(recyclerView.context).times(2)) * 0.75).toInt()
        }
        /**
         * Read once, so later scaled heights are never fed back into the base value.
         */
        val itemHeight by lazy {
            recyclerView.layoutParams.height
            }
    }
}
