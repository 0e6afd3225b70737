/*
 * Sets up a horizontal list with a GroupedListAdapter and keeps its scroll position in a Bundle
 * held by a delegate. attach restores any saved position into the new layout manager before
 * installing it, and a scroll listener saves a new state each time scrolling comes to rest.
 */
package adapters

import app.adapter.GroupedListAdapter
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import snap.EdgeSnapHelper

class ScrollStateSaver<T>(private val delegate: ScrollStateSaver.ScrollStateDelegate) {
    interface ScrollStateDelegate {
        fun saveState(savedState: Bundle)
        fun getSavedState(): Bundle?
    }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                saveScrollState(recyclerView)
            }
        }
    }

    private fun saveScrollState(recyclerView: RecyclerView) {
        val parcelable =
            (recyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState() ?: return
        val saveState = delegate.getSavedState() ?: Bundle()
        // The key is the view id as text, so id 42 gives key "42"; reusing the delegate's existing
        // Bundle keeps entries for other lists.
        saveState.putParcelable(recyclerView.id.toString(), parcelable)
        delegate.saveState(saveState)
    }

    fun attach(
        recyclerView: RecyclerView,
        adapter: GroupedListAdapter<T, *>,
        dataList: List<T>
    ) {
        // With PREVENT, the adapter does not let RecyclerView restore layout state on its own, so
        // the position comes from the delegate's Bundle.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        adapter.setItems(dataList)
        recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        delegate.getSavedState()?.let { savedState ->
            layoutManager.onRestoreInstanceState(savedState.getParcelable(recyclerView.id.toString()))
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(scrollListener)
        EdgeSnapHelper(Gravity.START).attachToRecyclerView(recyclerView)
    }
}
