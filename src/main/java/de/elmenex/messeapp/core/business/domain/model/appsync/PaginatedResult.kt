/*
 * One page of items with an optional token for the following page.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

data class PaginatedResult<T>(
    val items: List<T>,
    val nextToken: String?,
)
