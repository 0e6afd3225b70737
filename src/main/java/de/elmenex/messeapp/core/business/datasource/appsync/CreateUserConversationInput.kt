package de.elmenex.messeapp.core.business.datasource.appsync

/**
 * One user's membership in a conversation.
 */
data class CreateUserConversationInput(
    val userId: String,
    val conversationId: String,
    val isMuted: Boolean
)
