package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.Conversation
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * The conversations whose members are the two users asked for.
 */
internal data class GetConversationsByMembers(
    val getConversationsByMembers: PaginatedResult<Conversation>
) : HasPaginatedResult<Conversation> {
    override val paginatedResult: PaginatedResult<Conversation>
        get() = getConversationsByMembers
}
