/*
 * Sizes and opens a bottom sheet based on its page item. For list items the peek height comes from
 * the first rows; for POI items it is a fixed height when details exist; any other item falls back
 * to the base schedulePeekHeight. A matching list-loaded event or any content-ready event
 * half-expands the sheet, once straight away and again after the next layout pass. The sheet is
 * registered on the EventBus at ON_START and unregistered at ON_STOP, so it only receives events
 * while it is started.
 */
package de.elmenex.messeapp.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListView
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import errors.PoiPageItem
import events.ContentReadyEvent
import app.extensions.dp
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res.ResourceIds2
import app.model.values.CodeValue

open class SolraRixBottomSheet @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BottomSheetView(context, attrs, defStyleAttr) {

    /**
     * Returns null for any page item that is neither a list nor a POI, and applySheetState then
     * uses the base peek logic. For example, row heights of 72 and 80 px with five children give
     * 152 px plus 25 dp.
     */
    private fun computePeekHeight(): Int? {
        val isListSheet = pageItem is ListPageItem<*>
        val isPoiSheet = pageItem is PoiPageItem
        if (!isListSheet && !isPoiSheet) return null

        val stands = pageItemContainer.findViewById<RecyclerListView>(ResourceIds2.standList)
        val noResultsTextView = findViewById<TextView>(ResourceIds2.noResultsText)

        var peekHeight = 0
        if (stands != null && isListSheet) {

            // The list counts as empty only when the list view has no children and its grandparent
            // is a RelativeLayout.
            val emptyRecyclerView = stands.childCount == 0 && stands.parent.parent is RelativeLayout
            if (emptyRecyclerView) {
                // Liste ist leer
                pageItemContainer.makeInvisible()

                // Zeige Info anstelle der Liste
                if (noResultsTextView != null) {
                    noResultsTextView.text = (pageItem as? ListPageItem<*>)?.emptyTitle
                    noResultsTextView.show()
                }

                // Reserves 50 dp, enough room for the no-results text instead of the rows.
                peekHeight += 50.dp

            } else {
                // Liste ist NICHT leer

                pageItemContainer.show()
                noResultsTextView?.hide()

                // Summiere die Höhen der ersten beiden Einträge;
                // bei mehr als 2 Ergebnissen noch 25dp dazu
                if (stands.childCount > 0) peekHeight += stands.getChildAt(0).height
                if (stands.childCount > 1) peekHeight += stands.getChildAt(1).height
                if (stands.childCount > 2) peekHeight += 25.dp
            }

        } else if (isPoiSheet) {
            pageItemContainer.show()
            noResultsTextView?.hide()

            // Peek-Höhe nur, wenn der POI Details hat
            val hasDescription =
                    (pageItem as? PoiPageItem)?.poi?.description != null
                    || (pageItem as? PoiPageItem)?.poi?.organizationIds?.isNotEmpty() == true
                    || (pageItem as? PoiPageItem)?.poi?.eventIds?.isNotEmpty() == true
                    || (pageItem as? PoiPageItem)?.poi?.eventDateIds?.isNotEmpty() == true
                    || (pageItem as? PoiPageItem)?.poi?.links?.isNotEmpty() == true

            // Any one of a description, organizations, events, event dates or links is enough to
            // give 170 dp. Otherwise the peek height is 0.
            peekHeight = if (hasDescription) 170.dp else 0.dp
        }

        return peekHeight
    }

    interface OnStandListLoadedListener {
        fun onStandListLoaded()
    }

    /**
     * Called only after a list-loaded event has half-expanded the sheet following layout.
     */
    var onStandListLoadedListener: OnStandListLoadedListener? = null

    /**
     * Applies the state immediately and again after the next global layout, because row heights
     * are only valid once the rows are laid out. The listener removes itself, so the second pass
     * runs only once.
     */
    private fun collapseAfterLayout(notifyStandListLoaded: Boolean) {

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                applySheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                if (notifyStandListLoaded) {
                    onStandListLoadedListener?.onStandListLoaded()
                }
            }
        })

        applySheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    private fun applySheetState(state: Int) {
        // The peek and anchor are set before the state changes, so halfExpand uses the new
        // heights. Any state other than the three handled ones hides the sheet.
        val peek = computePeekHeight()
        if (peek == null) {
            super.schedulePeekHeight()
        } else {
            setPeekAndAnchorHeight(peek)
        }

        when (state) {
            BottomSheetBehavior.STATE_COLLAPSED -> collapse()
            BottomSheetBehavior.STATE_EXPANDED -> expand()
            BottomSheetBehavior.STATE_HALF_EXPANDED -> halfExpand()
            else -> hide()
        }
    }

    private fun setPeekAndAnchorHeight(peek: Int) {
        // Requires a CoordinatorLayout parent and its layout params; otherwise the casts throw.
        // The peek is set to the container's top. Example: parent 2000 px, top margin 100,
        // toggleTop 120, 8 dp = 24 px, peek 300 gives a sheet height of 444 and an anchorOffset of
        // 1456.
        val lp = layoutParams as CoordinatorLayout.LayoutParams
        val coordLayout = parent as CoordinatorLayout
        val parentHeight = coordLayout.height - lp.topMargin
        val toggleTop = pageItemContainer.y.toInt()
        val bottomSheetHeight = toggleTop + 8.dp + peek
        behavior.setPeekHeight(toggleTop)
        behavior.anchorOffset = parentHeight - bottomSheetHeight
    }

    override fun schedulePeekHeight() {
        // Posting runs the update after the current message. It passes STATE_HIDDEN, so the peek
        // is recomputed and the sheet is then hidden.
        post {
            applySheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListLoadedEvent(event: CodeValue) {
        // Ignores events for other fragments and any event that arrives before the lifecycle
        // reaches STARTED.
        if (event.code == fragmentTag && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            collapseAfterLayout(true)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPoiFendeNexItemEvent(event: ContentReadyEvent) {
        // Accepts every ContentReadyEvent with no tag check, and does not notify the listener.
        collapseAfterLayout(false)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Paired with onStop, so the subscriber methods run only between start and stop.
        EventBus.getDefault().register(this)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        EventBus.getDefault().unregister(this)
    }
}
