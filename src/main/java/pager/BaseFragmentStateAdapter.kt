package pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A FragmentStateAdapter whose pages also have a fragment tag per position: FragmentStateAdapter adds each page as
 * "f<item id>", and the page takes its fragment tag as it attaches, so that it is found by that tag.
 */
abstract class BaseFragmentStateAdapter(private val host: Fragment) : FragmentStateAdapter(host) {

    private val fragmentManager = host.childFragmentManager

    private val tagCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                val itemId = f.tag?.removePrefix("f")?.toLongOrNull() ?: return
                val position = (0 until itemCount).firstOrNull { getItemId(it) == itemId } ?: return
                TAG.set(f, getFragmentTag(position))
            }
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        fragmentManager.registerFragmentLifecycleCallbacks(tagCallbacks, false)
        // The host keeps its pager's adapter when its view goes, so the callback goes with the view.
        host.viewLifecycleOwnerLiveData.value?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = fragmentManager.unregisterFragmentLifecycleCallbacks(tagCallbacks)
        })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(tagCallbacks)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    abstract fun getFragmentTag(position: Int): String

    private companion object {
        val TAG = Fragment::class.java.getDeclaredField("mTag").apply { isAccessible = true }
    }
}
