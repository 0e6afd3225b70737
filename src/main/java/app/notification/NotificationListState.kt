/*
 * Immutable state for the notification list: load status, paging token and loaded items.
 */
package app.notification


data class NotificationListState(
    val loadingState: LoadState = LoadState.INIT,
    val nextToken: String? = null,
    val notifications: List<NotificationUiDto> = emptyList(),
){
    /**
     * False once the token is null, which marks that no further page is available.
     */
    val hasNextToken get() = nextToken != null
}
