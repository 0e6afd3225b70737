/*
 * Supplies the debug pager's pages. The PageType enum fixes the page count, and its declaration
 * order fixes each position's tab title and fragment.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification

import androidx.viewpager2.adapter.FragmentStateAdapter
import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.ComposeDebugPageFragment
import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugFilterLogFragment
import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugGeofenceEventsFragment
import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugGeofenceListFragment
import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugInboundFilterFragment
import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugTemplateListFragment

class LocalNotificationPagerAdapter(fragment: LocalNotificationDebugMenuViewPagerFragment) : FragmentStateAdapter(fragment) {
    enum class PageType(val title: String) {
        INBOUND_FILTER("Inbound filter"),
        GEOFENCE_EVENTS("Geofence events"),
        TEMPLATES("Templates"),
        GEOFENCES("Geofences"),
        FILTER_LOG("Filter log")
    }

    /**
     * Position is used as the enum ordinal, so 0 builds the inbound filter page and 4 the filter
     * log page. The when is exhaustive, so a new PageType entry will not compile without a branch
     * here.
     */
    override fun createFragment(position: Int): ComposeDebugPageFragment {
        return when (PageType.values()[position]) {
            PageType.INBOUND_FILTER -> DebugInboundFilterFragment.newInstance()
            PageType.GEOFENCE_EVENTS -> DebugGeofenceEventsFragment.newInstance()
            PageType.TEMPLATES -> DebugTemplateListFragment.newInstance()
            PageType.GEOFENCES -> DebugGeofenceListFragment.newInstance()
            PageType.FILTER_LOG -> DebugFilterLogFragment.newInstance()
        }
    }

    /**
     * Matches the enum size, so every position passed to createFragment and to the tab titles is a
     * valid ordinal.
     */
    override fun getItemCount(): Int {
        return PageType.values().size
    }
}
