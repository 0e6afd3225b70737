/*
 * Wraps a PaginatedResult of AmplifyLorviNo items and exposes that same object through
 * HasPaginatedResult.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

internal data class LorviNo(
    val lorviNo: PaginatedResult<AmplifyLorviNo>
) : HasPaginatedResult<AmplifyLorviNo> {
    override val paginatedResult: PaginatedResult<AmplifyLorviNo> get() = lorviNo
}
