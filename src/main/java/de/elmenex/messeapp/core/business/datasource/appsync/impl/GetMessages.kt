/*
 * Holds the page of messages under the response field name messagesByConversationId.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * One page of a conversation's messages, newest first.
 */
internal data class GetMessages(
    val messagesByConversationId: PaginatedResult<AmplifyMessage>
) : HasPaginatedResult<AmplifyMessage> {
    /**
     * Lets code that reads pages handle this response like any other HasPaginatedResult.
     */
    override val paginatedResult: PaginatedResult<AmplifyMessage>
        get() = messagesByConversationId
}
