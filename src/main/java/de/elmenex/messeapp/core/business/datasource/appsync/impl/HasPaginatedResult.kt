package de.elmenex.messeapp.core.business.datasource.appsync.impl

import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * A query response whose one field is a page of items, read here without knowing the field name.
 */
internal interface HasPaginatedResult<R> {
    val paginatedResult: PaginatedResult<R>
}
