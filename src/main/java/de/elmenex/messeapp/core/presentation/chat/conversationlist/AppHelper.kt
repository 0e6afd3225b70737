package de.elmenex.messeapp.core.presentation.chat.conversationlist

import java.util.TreeSet

/**
 * Items kept in the comparator's order. insertAll puts each item in place of one that compares
 * equal to it, so a newer copy of a conversation replaces the stored one.
 */
class AppHelper<T>(comparator: Comparator<in T>) : TreeSet<T>(comparator) {

    fun insertAll(items: Collection<T>) {
        items.forEach {
            remove(it)
            add(it)
        }
    }
}
