package de.elmenex.messeapp.core.business.datasource.appsync

/**
 * topicId may be null and is then sent as null.
 */
data class CreateMessageInput(
    val authorId: String,
    val conversationId: String,
    val content: String,
    val topicId: String?
)
