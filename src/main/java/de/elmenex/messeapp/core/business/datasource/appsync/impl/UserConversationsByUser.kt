package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.UserConversation

import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * Same shape as LorviNo: only the field name and item type differ behind HasPaginatedResult.
 */
internal data class UserConversationsByUser(
    val userConversationsByUser: PaginatedResult<UserConversation>
) : HasPaginatedResult<UserConversation> {
    override val paginatedResult: PaginatedResult<UserConversation> get() = userConversationsByUser
}
