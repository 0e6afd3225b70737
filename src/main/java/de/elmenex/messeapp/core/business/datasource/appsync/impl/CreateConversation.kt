package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.Conversation

/**
 * Single-field wrapper around the created Conversation.
 */
internal data class CreateConversation(
    val createConversation: Conversation
)
