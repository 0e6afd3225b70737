package pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A FragmentStateAdapter whose pages also have a fragment tag per position: FragmentStateAdapter adds each page as
 * "f<item id>", and the page takes its fragment tag as it attaches, so that it is found by that tag.
 */
abstract class BaseFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    init {
        fragment.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                val itemId = f.tag?.removePrefix("f")?.toLongOrNull() ?: return
                val position = (0 until itemCount).firstOrNull { getItemId(it) == itemId } ?: return
                TAG.set(f, getFragmentTag(position))
            }
        }, false)
    }

    abstract fun getFragmentTag(position: Int): String

    private companion object {
        val TAG = Fragment::class.java.getDeclaredField("mTag").apply { isAccessible = true }
    }
}
