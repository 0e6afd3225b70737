/*
 * Paging state: whether another page exists, an updatedAt string and the next page number.
 */
package app.model2

data class NotificationPaginationData(
    val hasNext: Boolean,
    val updatedAt: String,
    val nextPage: Int,
)
