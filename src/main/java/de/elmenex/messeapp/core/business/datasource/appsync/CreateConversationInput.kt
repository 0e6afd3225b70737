package de.elmenex.messeapp.core.business.datasource.appsync

import com.amplifyframework.datastore.generated.model.ConversationType

/**
 * members is the key of the member set (for a private conversation a hash of both user ids).
 */
data class CreateConversationInput(
    val organizationId: String,
    val type: ConversationType,
    val members: String
)
