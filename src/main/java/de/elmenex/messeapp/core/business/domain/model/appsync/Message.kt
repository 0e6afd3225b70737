/*
 * Models a message ordered by creation time, where two messages with the same id compare as equal.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

import java.util.Date

data class Message(
    val id: String,
    val userId: String,
    val content: String,
    val createdAt: Date,
) : Comparable<Message> {
    override fun compareTo(other: Message): Int {
        return if (id == other.id) 0 else createdAt.compareTo(other.createdAt)
    }
}
