/*
 * Supplies the notification pager with one list fragment per tab, in the order of the given tab
 * list.
 */
package de.elmenex.messeapp.core.feature.notification.presentation

import androidx.viewpager2.adapter.FragmentStateAdapter
import app.feed.ItemListFragment
import app.feed.NotificationListsFragment
import app.notification.NotificationTab

class NotificationPagerAdapter(
    fragment: NotificationListsFragment,
    private val pageTypes: List<NotificationTab>,
) : FragmentStateAdapter(fragment) {

    /**
     * Positions index pageTypes directly and getItemCount keeps them in range; each call builds a
     * new fragment typed with that tab.
     */
    override fun createFragment(position: Int): ItemListFragment =
        when (pageTypes[position]) {
            NotificationTab.PERSONAL -> NotificationListFragment.builder()
                .setType(NotificationTab.PERSONAL).build()
            NotificationTab.ANNOUNCEMENTS -> NotificationListFragment.builder()
                .setType(NotificationTab.ANNOUNCEMENTS).build()
        }

    override fun getItemCount() = pageTypes.size
}
