package adapters

import actions.AppComponent
import actions.PageItem
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.AppGlobals
import app.res.ResourceIds2
import app.res.StringIds
import app.ViewInterlopers
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.show
import app.sections4.BlockData
import snap.EdgeSnapHelper

/**
 * Section with a horizontal RecyclerView for showing items.
 *
 * It is configured by the items to show and the page to open if the user wants to see all items.
 *
 */
abstract class CarouselSection<T, CVH : ItemHolder<T, CVH>>(
    id: String?, private val visibleCount: Int, private val carouselData: BlockData
) : TextCardAdapter<CarouselSection<T, CVH>.CarouselHolder>(id) {


    /**
     * Items to display.
     */
    protected abstract fun getItems(): List<T>

    /**
     * Clickable view ids. The handling of these is passed to [dispatchClick].
     */
    open fun getClickableViewIds(): List<Int> = emptyList()

    /**
     * Called for every position, including the extra item at index visibleCount with view type
     * 1337, so it must handle both types.
     */
    abstract fun bindItem(holder: CVH, item: T)

    /**
     * Return a holder instance to use in the carousel for the items.
     * @see bindItem
     */
    abstract fun createItemHolder(view: View, type: Int): CVH

    /**
     * Handle clicks to items.
     *
     * Clicks on the additional "Show all elements" item (view type 1337) open [navigator] instead.
     */
    protected abstract fun onItemClick(view: View, item: T)

    /**
     * Return the fragment to show when clicking on the button to show all elements.
     */
    protected abstract fun getNavigator(): PageItem

    protected val provider: AppComponent = AppGlobals.cache.appComponent()

    /**
     * The mode for the showing the "show all elements" button.
     */
    open val showAllMode: ShowAllButtonMode = ShowAllButtonMode.Auto

    /**
     * The mode for the showing the "show all elements" button.
     */
    sealed interface ShowAllButtonMode {
        /**
         * Show the button only if needed.
         */
        data object Auto : ShowAllButtonMode

        /**
         * Always show the button and use the passed string.
         * @param buttonText The text to set on the button.
         */
        data class AlwaysVisible(
            val buttonText: String = AppUtils.getResourceString(
                StringIds.showAll
            )
        ) : ShowAllButtonMode
    }

    /**
     * Provide the view type item at [position]. should return 1337 to show a additional "Show all elements" element.
     */
    open fun viewTypeFor(position: Int): Int = if (position == visibleCount) 1337 else 1

    override fun isVisible(): Boolean = getItems().isNotEmpty()

    /**
     * The holder of the section. Holds the RecyclerView and the Button to show all elements.
     */
    inner class CarouselHolder(view: View) : TextCardHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(
            ResourceIds2.carouselRecyclerView
        )
        val showAllButton: TextView = view.findViewById<TextView>(
            ResourceIds2.showAllButton
        )
    }

    /**
     * Dispatches clicks on items by their view type, see [viewTypeFor].
     */

    fun dispatchClick(view: View, item: T, itemViewType: Int): Boolean {
        // Any view type other than 1 and 1337 is ignored, yet the click is still reported as
        // consumed.
        when (itemViewType) {
            // Handle default case
            1 -> onItemClick(view, item)
            //handle clicks to show all elements.
            1337 -> getNavigator().displayPage()
        }
        return true
    }

    /**
     * Handle long clicks to items. Long clicks are not consumed.
     */
    fun onItemLongClick(
        view: View, item: T, itemViewType: Int
    ): Boolean {
        return false
    }

    /**
     * Update the show all elements button.
     */
    protected open fun updateShowAllButton(showAllTextView: TextView, count: Int) {
        // The cast below is needed because showAllMode is open, so Kotlin cannot smart cast it.
        val label = when (showAllMode) {
            ShowAllButtonMode.Auto -> {
                AppUtils.getResourceString(
                    StringIds.showAllCount
                ).format(count)
            }

            is ShowAllButtonMode.AlwaysVisible -> (showAllMode as ShowAllButtonMode.AlwaysVisible).buttonText
        }
        // Auto shows the button only when items exceed visibleCount: with visibleCount 5, a count
        // of 6 shows it and 5 hides it.
        if (visibleCount < count || showAllMode is ShowAllButtonMode.AlwaysVisible) {
            showAllTextView.text = label
            showAllTextView.setOnClickListener { getNavigator().displayPage() }
            show(showAllTextView)
        } else {
            hide(showAllTextView)
        }
    }

    final override fun createHolder(view: View): CarouselHolder {
        return CarouselHolder(view)
    }

    override fun getViewType() =
        ViewInterlopers.carouselSectionLayout


    override fun bindHolder(holder: CarouselHolder) {
        super.bindCard(holder)
        // Any failure is logged and swallowed, which can leave the holder partly set up.
        try {
            holder.recyclerView.adapter = adapter
            // The stored scroll state, if any, reaches the layout manager before it lays out, so
            // the carousel reopens at the last settled position.
            holder.recyclerView.layoutManager = LinearLayoutManager(
                holder.view.context,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply {
                saveState()?.let(::onRestoreInstanceState)
            }
            holder.recyclerView.onFlingListener = null
            EdgeSnapHelper(Gravity.START).attachToRecyclerView(holder.recyclerView)
            // PREVENT stops RecyclerView from applying its own saved layout state, so only the
            // state restored above positions the list.
            adapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT
            // One item beyond visibleCount is kept so position visibleCount exists for type 1337:
            // visibleCount 5 and 8 items give 6.
            adapter.setItems(
                getItems().take(
                    visibleCount + 1
                )
            )
            // Added on every bind; unbindHolder clears it, otherwise listeners would pile up
            // across rebinds.
            holder.recyclerView.addOnScrollListener(scrollListener)
            // The full item count is passed, not the trimmed list size.
            updateShowAllButton(holder.showAllButton, getItems().size)
        } catch (ex: Exception) {
            Log.e(
                TAG,
                "init failed: " + ex.localizedMessage,
                ex
            )
        }
    }

    override fun onUnbind(
        holder: CarouselHolder
    ) {
        // This removes every scroll listener on the RecyclerView, not only this section's.
        holder.recyclerView.clearOnScrollListeners()
    }

    protected val adapter: CarouselAdapter<T, CVH> by lazy { CarouselAdapter<T, CVH>(this) }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // State is stored only when scrolling settles, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                saveScrollState(recyclerView)
            }
        }
    }

    private fun saveScrollState(recyclerView: RecyclerView) {
        val parcelable =
            (recyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState() ?: return
        storeState(parcelable)
    }

    override fun hashCode(): Int {
        return carouselData.hashCode()
    }

    /**
     * Equality and hashCode depend only on carouselData, so sections of different subclasses with
     * equal data are equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? CarouselSection<*, *>)?.carouselData == carouselData
    }

    companion object {
        private val TAG: String =
            CarouselSection::class.java.simpleName
    }
}
