package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A FragmentStateAdapter whose pages also have a fragment tag per position.
 */
abstract class BaseFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    abstract fun getFragmentTag(position: Int): String
}
