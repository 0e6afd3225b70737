/*
 * Row carrying a formatted day label, shown between groups of messages.
 */
package chatlist

class DateHeaderItem(val title: String) : ChatItem()
