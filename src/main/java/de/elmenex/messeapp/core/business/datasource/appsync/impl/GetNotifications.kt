/*
 * Holds the notifications page under the response field name notificationsByUserId.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.Notification
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * One page of a user's notifications, newest first.
 */
internal data class GetNotifications(
    val notificationsByUserId: PaginatedResult<Notification>
) : HasPaginatedResult<Notification> {
    /**
     * Gives the page to code that reads any HasPaginatedResult, so that code needs no knowledge of
     * this field name.
     */
    override val paginatedResult: PaginatedResult<Notification>
        get() = notificationsByUserId
}
