/*
 * Carries the ids, display name and mute flag of a created conversation; each field defaults to
 * null, and only ownConversationId can be reassigned.
 */
package de.elmenex.messeapp.core.match.data

data class CreateConversationResult(
    val conversationId: String? = null,
    var ownConversationId: String? = null,
    val targetConversationId: String? = null,
    val displayName: String? = null,
    val isMutedConversation: String? = null
)
