/*
 * Embeds page items into fragment-manager containers, one item per container id, and closes them
 * in step with the owner's lifecycle. attachPage closes any item already in the target container,
 * then registers the new item, builds its fragment and places it through the fragment navigator.
 * It records three maps: container to item, item to fragment tag, and tag to views to hide. The
 * tag links the other paths: refreshListPageItem posts it as a TextValue on the EventBus, and an
 * incoming LabelValue whose label equals it hides the stored views. EventBus delivery is
 * registered only between ON_START and ON_STOP, and ON_DESTROY closes every embedded item and
 * clears all maps.
 */
package app.listutil

import android.util.Log
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import actions.PageItem
import app.extensions.hide
import app.model.values.LabelValue
import app.model.values.TextValue
import app.res.AppGlobals
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import java.io.Closeable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * this central service allows for embedding page items in a given fragment manager.
 * It also takes care of closing the embedded page items properly:
 * - if a new page is added to a fragment manager container, the page item that has been previously added there is closed
 * - all "embedded" page items are closed properly when the life cycle is destroyed
 */
class PageItemEmbedder(
    private val lifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager
) : LifecycleObserver {
    /**
     * Keyed by fragment tag and filled only when views to hide were passed, so a list-empty event
     * for any other tag does nothing.
     */
    private val hiddenViewsByTag = mutableMapOf<String, List<View>>()
    private val tagByPageItem = mutableMapOf<PageItem, String>()
    /**
     * Holds at most one item per container; looking up this entry is how the previous item is
     * found and closed.
     */
    private val pageItemByContainerId = mutableMapOf<Int, PageItem>()

    init {
        // Registering here means the lifecycle callbacks below fire without any further call from
        // the owner.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @Suppress("RedundantVisibilityModifier")
    private fun attachPage(pageItem: PageItem, @IdRes containerId: Int, highlighted: Boolean, vararg viewsToHideIfEmptyList: View): Fragment {
        val appComponent = AppGlobals.cache.appComponent()
        val oldPageItem = pageItemByContainerId.get(containerId)
        val fragmentNavigator = AppGlobals.cache.fragmentNavigator()
        if (oldPageItem != null) {
            if (oldPageItem is Closeable) {
                oldPageItem.close()
            }
            // Dropping the old item's tag and hide-list means later events for that tag no longer
            // touch its views.
            tagByPageItem.remove(oldPageItem)?.let { key -> hiddenViewsByTag.remove(key) }
        }
        // embedPage passes true and embedPageUnanimated passes false; this flag is the only
        // difference between the two.
        pageItem.highlighted = highlighted
        appComponent.addPage(pageItem)
        val fragment = pageItem.buildFragment()
        val tag = fragmentNavigator.replaceFragment(fragment, fragmentManager, containerId, pageItem)
        if (viewsToHideIfEmptyList.isNotEmpty()) {
            hiddenViewsByTag.put(tag!!, listOf(*viewsToHideIfEmptyList))
        }
        // Recorded only after the fragment is placed, because the tag is returned by
        // replaceFragment.
        tagByPageItem.put(pageItem, tag!!)
        pageItemByContainerId.put(containerId, pageItem)
        return fragment
    }

    @Suppress("RedundantVisibilityModifier")
    fun embedPage(pageItem: PageItem, @IdRes containerId: Int, vararg viewsToHideIfEmptyList: View): Fragment {
        return attachPage(pageItem, containerId, true, *viewsToHideIfEmptyList)
    }

    @Suppress("RedundantVisibilityModifier")
    fun embedPageUnanimated(pageItem: PageItem, @IdRes containerId: Int, vararg viewsToHideIfEmptyList: View): Fragment {
        return attachPage(pageItem, containerId, false, *viewsToHideIfEmptyList)
    }

    fun refreshListPageItem(listPageItem: ListPageItem<*>) {
        val tag = tagByPageItem.get(listPageItem)
        // Items that were never embedded here, or were already replaced, have no tag and only
        // produce the warning.
        if (tag != null) {
            EventBus.getDefault().post(TextValue(tag))
        } else {
            Log.w("PageItemEmbedder", "unknown page item to refresh: $listPageItem")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        hiddenViewsByTag.clear()
        tagByPageItem.clear()
        for (pageItem in pageItemByContainerId.values) {
            if (pageItem is Closeable) {
                pageItem.close()
            }
        }
        pageItemByContainerId.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListEmptyEvent(listEmptyEvent: LabelValue) {
        // The label is compared against the fragment tags stored by attachPage.
        val hideViews = hiddenViewsByTag.get(listEmptyEvent.label)
        if (hideViews != null) {
            for (view in hideViews) {
                view.hide()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Paired with onStop, so onListEmptyEvent receives events only while the owner is started.
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    companion object
}
