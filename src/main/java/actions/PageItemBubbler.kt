/*
 * Refreshes the bubble counts of page items in a coroutine scope of its own, then posts a
 * PageBubbledEvent for the UI.
 */
package actions

import android.util.Log
import channels.inCompletionOrder
import app.coroutines.createScope
import events.PageBubbledEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Singleton
class PageItemBubbler @Inject constructor(
    private val pageManager: AppComponent
) : CoroutineScope by createScope("PageItemBubbler") {

    /**
     * Only visible pages are counted, each on Dispatchers.Default in parallel, and one
     * PageBubbledEvent is posted after every result has been consumed.
     */
    fun bubblePageItems(pageItems: Collection<PageItem>) = launch {
        val bubbledItems = inCompletionOrder(pageItems.filter { it.isVisible() }.map {
            async(Dispatchers.Default) {
                Log.d("PageItemBubbler", "schedule bubble page item ${it.pageId}")
                it.updateBubbleCount()
                it
            }
        })

        // each page item is logged as soon as its count is done
        for (pageItem in bubbledItems) {
            Log.d("PageItemBubbler", "page item ${pageItem.pageId} bubbled")
        }

        EventBus.getDefault().post(PageBubbledEvent())
    }

    fun bubbleAll() = bubblePageItems(pageManager.allPageItems())

    /**
     * A null bubbleCount keeps the current count, but the event is still posted.
     */
    fun bubble(pageItem: PageItem, bubbleCount: Int?) {
        // directly sets the count of one page item
        bubbleCount?.let {
            pageItem.bubbleCount = it
        }

        Log.d("PageItemBubbler", "page item ${pageItem.pageId} bubbled")
        EventBus.getDefault().post(PageBubbledEvent())
    }
}
