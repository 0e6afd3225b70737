/*
 * A bottom sheet that lets the user page through a list of dates and shows content for the chosen
 * date in an embedded page item. bind must run first, because it sets the lateinit fields, the
 * sheet behavior, the pager and its listeners. Each page change goes through onPageSelected to two
 * methods. notifyDateChanged calls the callback and updates the page item, and updateNavArrows
 * tints the arrows and rewrites the isLastViewed flags in Realm. resolveStartIndex later reads
 * that flag so the sheet reopens on the same date, and ON_RESUME and ScheduledStatusChangedEvent
 * both rebuild the dates through reload.
 */
package de.elmenex.messeapp.core.view.bottomsheet

import actions.AppComponent
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import util.CategoryUtils
import model.EntityKind
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.view.AnchorSheetBehavior
import app.data.entity.ArticleEntity
import events.ScheduledStatusChangedEvent
import app.extensions.isTomorrow
import app.extensions.isToday
import app.extensions.isYesterday
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.listutil.PageItemEmbedder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res.AppGlobals
import de.elmenex.di.R

class RoutingBottomSheet @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private var onDateSelected: ((Date) -> Unit)? = null
    private var initialIndex = 0
    private lateinit var scheduledDates: List<Date>
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var fragmentManager: FragmentManager

    private lateinit var behavior: AnchorSheetBehavior<FrameLayout>
    private lateinit var userContentRealm: Realm
    private lateinit var pageManager: AppComponent
    /**
     * Starts as the layout's container id; bind replaces it and gives the container the same id,
     * so the page item is embedded into this sheet's container.
     */
    private var containerId: Int = R.id.xBox0

    init {
        isClickable = false
        isFocusable = false
        inflate(context, R.layout.row_ysub2, this)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so these lookups must
     * stay below the init block that inflates the layout.
     */
    private val sheetHandle: View = findViewById(R.id.expand_collapse_button)
    private val headerView: View = findViewById(R.id.header_container)
    private val sheetContainer: FrameLayout = findViewById(R.id.xBox0)

    private val pager: ViewPager = findViewById(R.id.xViewPagerRouting)
    private val previousButton: ImageView = findViewById(R.id.xImageViewPrevious)
    private val nextButton: ImageView = findViewById(R.id.xImageViewNext)

    private lateinit var embedder: PageItemEmbedder

    /**
     * Built on first access with the date at initialIndex and embedded into containerId once. The
     * first access is applySelectedDate inside bind, after pageManager, embedder and
     * scheduledDates have been set.
     */
    private val pageItem by lazy {
        pageManager.getDateListBuilder().setDate(getDate(initialIndex)).build().also { pageItem ->
            embedder.embedPage(pageItem, containerId)
        }
    }

    // expanded -> collapsed -> half expanded -> expanded
    private fun toggleSheetState() {
        // Any other state is left unchanged, so a tap has no effect in those states.
        when (behavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> collapse()
            BottomSheetBehavior.STATE_COLLAPSED -> halfExpand()
            BottomSheetBehavior.STATE_HALF_EXPANDED -> expand()
            else -> {
            }
        }
    }

    /**
     * Flags the entries whose date matches the
     * currently selected date as last viewed
     */
    private fun markSelectedDate(position: Int) {
        // Date equality compares the exact timestamp, so only entities whose date matches to the
        // millisecond get isLastViewed = true; every other entity is reset to false.
        val selectedDate = getDate(position)
        val notes = userContentRealm.where(ArticleEntity::class.java).findAll()
        userContentRealm.executeTransaction { _ ->
            notes.onEach { note ->
                note.isLastViewed = note.date == selectedDate
            }
        }
    }

    private fun updateNavArrows(position: Int) {
        // Both checks use pager.currentItem, not the position argument. For example, with 3 dates
        // and currentItem 2, hasNext is 2 < 2, which is false, so the next arrow is greyed out and
        // disabled.
        val hasPrevious = pager.currentItem > 0
        val hasNext = pager.currentItem < scheduledDates.size - 1

        val previousIconColor = if (hasPrevious) R.color.app_text_dark else R.color.app_line
        val nextIconColor = if (hasNext) R.color.app_text_dark else R.color.app_line

        previousButton.setColorFilter(ContextCompat.getColor(context, previousIconColor), PorterDuff.Mode.SRC_IN)
        nextButton.setColorFilter(ContextCompat.getColor(context, nextIconColor), PorterDuff.Mode.SRC_IN)
        previousButton.isEnabled = hasPrevious
        nextButton.isEnabled = hasNext

        markSelectedDate(position)
    }

    /**
     * The peek height is set to 0 until layout has run.
     */
    private fun initSheetPeekHeight() {
        behavior.peekHeight = 0

        // Posted so the container's laid-out position is available.
        post {
            // With the peek height set to the container's y, the collapsed sheet shows only what
            // lies above the container, which is the header and the date pager.
            behavior.peekHeight = sheetContainer.y.toInt()

            // The half-expanded anchor sits at half the parent's height; the cast requires a
            // ViewGroup parent.
            behavior.anchorOffset = (parent as ViewGroup).height / 2
        }
    }

    private fun notifyDateChanged(position: Int) {
        val selectedDate = getDate(position)

        // The external callback runs before the page item is updated and posts its routing event.
        onDateSelected?.invoke(selectedDate)
        setSelectedDate(selectedDate)
    }

    private fun getDate(position: Int) = scheduledDates[position]

    private fun setSelectedDate(date: Date) {
        pageItem.date = date
        pageItem.postRoutingEvent()
    }

    /**
     * Same as notifyDateChanged but without the callback; bind returns the start date instead of
     * reporting it.
     */
    private fun applySelectedDate(position: Int) {
        val selectedDate = getDate(position)
        setSelectedDate(selectedDate)
    }

    /**
     * Side effect: replaces scheduledDates. If Realm yields no dates, it falls back to the first
     * date of the current topic, so the list is never empty. The priority is the explicit
     * selectedDate, then the date of the first entity flagged isLastViewed, then the first date; a
     * date not in the list gives -1, which becomes 0. Example: dates [d1, d2, d3], no
     * selectedDate, last viewed d2 gives 1.
     */
    private fun resolveStartIndex(selectedDate: Date?): Int {
        val datesContent = CategoryUtils.getEntityDates(userContentRealm, EntityKind.EXHIBITOR)

        if(datesContent.isEmpty()) {
            datesContent.add(AppGlobals.getCache().topicManager.requireCurrent().dates[0])
        }
        scheduledDates = datesContent

        val last = userContentRealm.where(ArticleEntity::class.java)
                .equalTo(ArticleEntity::isLastViewed.name, true)
                .findFirst()

        return scheduledDates.indexOf(selectedDate
                ?: last?.date
                ?: scheduledDates[0]).takeIf { it >= 0 } ?: 0
    }

    /**
     * Each page's key is the inflated view itself, so isViewFromObject is an identity check and
     * destroyItem removes that view.
     */
    private inner class DatePagerAdapter : PagerAdapter() {

        override fun getCount(): Int = scheduledDates.size

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.row_zsub3, container, false)
            val textViewDay = view.findViewById<TextView>(R.id.xTextDay)
            val textViewDate = view.findViewById<TextView>(R.id.xTextDate)
            // Tapping a date page cycles the sheet state, just like the handle.
            view.setOnClickListener { toggleSheetState() }
            val dateAt = getDate(position)
            textViewDay.text = DateFormatter.formatWithPattern(dateAt, SimpleDateFormat("EEEE", Locale.getDefault()), true)
            textViewDate.text = when {
                // Today, yesterday and tomorrow use formatDate; any other date uses the short
                // format.
                dateAt.isToday() || dateAt.isYesterday() || dateAt.isTomorrow() ->
                    DateFormatter.formatDate(dateAt, false, true)
                else -> DateFormatter.formatShortDate(dateAt, true)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    fun collapse() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Passes null, so the persisted isLastViewed flag decides the start index. Setting currentItem
     * to the index the pager already holds dispatches no onPageSelected, so index 0 is handled by
     * hand; other indices reach notifyDateChanged and updateNavArrows through the listener.
     */
    fun reload() {
        val currentSelection = getDate(pager.currentItem)
        val startIndex = resolveStartIndex(null)

        val selectedDate = getDate(startIndex)
        pager.adapter = DatePagerAdapter()
        pager.currentItem = startIndex
        if (startIndex == 0) {
            updateNavArrows(startIndex)
            notifyDateChanged(0)
        }
    }

    /**
     * Reads the behavior's state, so it is only valid after bind.
     */
    val state: Int
        get() = behavior.state

    /**
     * The observer is added in bind, and addObserver replays the events up to the owner's current
     * state; after that, every resume rebuilds the dates.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScheduledStatusChangedEvent(event: ScheduledStatusChangedEvent) {
        reload()
    }

    /**
     * EventBus delivery is limited to the time between start and stop; events missed while stopped
     * are covered by the reload on resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    fun halfExpand() {
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Requires a CoordinatorLayout parent and a layout that gives this view an
     * AnchorSheetBehavior. Returns the start date, since the initial selection is not passed to
     * onDateSelected.
     */
    fun bind(
            lifecycleOwner: LifecycleOwner,
            userContentRealm: Realm,
            fragmentManager: FragmentManager,
            selectedDate: Date?,
            onDateSelected: ((Date) -> Unit)?,
            containerId: Int
    ): Date {
        lifecycleOwner.lifecycle.addObserver(this)

        this.lifecycleOwner = lifecycleOwner
        this.containerId = containerId
        sheetContainer.id = containerId
        this.userContentRealm = userContentRealm
        this.onDateSelected = onDateSelected
        this.fragmentManager = fragmentManager
        embedder = PageItemEmbedder(lifecycleOwner, fragmentManager)
        pageManager = AppGlobals.getCache().appComponent

        behavior = AnchorSheetBehavior.from(this)
        // A non-hideable sheet cannot be dragged fully out of view.
        behavior.isHideable = false

        initSheetPeekHeight()

        // After layout, the margin is folded into the height. For example, a parent 1000 tall with
        // topMargin 200 gives height 800 and margin 0.
        val coordinatorParent = parent as CoordinatorLayout
        coordinatorParent.post {
            val parentParams = layoutParams as CoordinatorLayout.LayoutParams
            val layoutHeight = coordinatorParent.height - parentParams.topMargin
            parentParams.height = layoutHeight
            parentParams.topMargin = 0
        }

        val startIndex = resolveStartIndex(selectedDate)

        pager.adapter = DatePagerAdapter()
        pager.currentItem = startIndex
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                notifyDateChanged(position)
                updateNavArrows(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        updateNavArrows(startIndex)
        applySelectedDate(startIndex)

        sheetHandle.setOnClickListener { toggleSheetState() }
        // The arrows step one page. updateNavArrows disables them at either end, which keeps
        // currentItem inside the list.
        previousButton.setOnClickListener { pager.currentItem -= 1 }
        nextButton.setOnClickListener { pager.currentItem += 1 }

        return getDate(startIndex)
    }
}
