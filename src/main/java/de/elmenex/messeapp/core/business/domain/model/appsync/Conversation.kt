package de.elmenex.messeapp.core.business.domain.model.appsync

import java.util.Date

/**
 * domain model for a conversation
 */
data class Conversation(
    val id: String,
    val type: ConversationType,
    val name: String?,
    val mostRecentMessage: String?,
    val mostRecentMessageCreatedAt: Date?,
    val isMuted: Boolean,
    val members: List<User>
) : Comparable<Conversation> {
    /**
     * Equal ids compare as 0 whatever the dates. A missing date sorts first; two missing dates
     * compare as 0.
     */
    override fun compareTo(other: Conversation): Int {
        if (this.id == other.id) {
            return 0
        }
        val lhs = this.mostRecentMessageCreatedAt ?: return if (other.mostRecentMessageCreatedAt == null) 0 else -1
        val rhs = other.mostRecentMessageCreatedAt ?: return 1
        return lhs.compareTo(rhs)
    }
}
