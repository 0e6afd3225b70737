/*
 * Supplies the fragment for each debug-menu page of a ViewPager2. The tab enum's declaration order
 * fixes each page's position, and its size fixes the page count.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.debug.DebugMenuGeneralFragment
import app.debug.DebugMenuAppStateFragment
import app.debug.DebugPagesFragment

internal class DebugMenuPagerAdapter(fragment: DebugMenuViewPagerFragment) :
    FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        // Positions index the enum in declaration order, so position 1 yields PAGES. Reordering
        // the constants moves the pages and their titles together.
        val tab = DebugMenuTab.values()[position]
        return when (tab) {
            DebugMenuTab.GENERAL -> DebugMenuGeneralFragment.newInstance()
            DebugMenuTab.PAGES -> DebugPagesFragment.newInstance()
            DebugMenuTab.APP_STATE -> DebugMenuAppStateFragment.newInstance()
        }
    }

    override fun getItemCount(): Int = DebugMenuTab.values().size

    enum class DebugMenuTab(val title: String) {
        GENERAL("General"),
        PAGES("Pages"),
        APP_STATE("App state"),
    }
}
