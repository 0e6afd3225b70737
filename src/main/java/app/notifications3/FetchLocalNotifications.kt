package app.notifications3

import app.model2.Result
import app.model2.UiError
import app.model2.transform
import javax.inject.Inject
import notification.repository.NotificationRepository

class FetchLocalNotifications @Inject constructor(
    private val notificationRepository: NotificationRepository
) {
    companion object {}
    /**
     * Fetches the local notifications.
     *
     * @param fetchFullHistory if true, the pages are fetched one after another via [fetchPage]
     */
    suspend operator fun invoke(fetchFullHistory: Boolean = true): Result<UiError, Unit> {
        return if (fetchFullHistory) {
            // Fetch page by page, starting with the first
            fetchPage(null)
        } else {
            // The fetched data is dropped here; only success or error reaches the caller.
            notificationRepository.fetchLocalNotifications(null, false).transform {
                
            }
        }
    }

    /**
     * Fetches the page for [pageToken], then the following pages recursively.
     */
    private suspend fun fetchPage(pageToken: String?): Result<UiError, Unit> = notificationRepository.fetchLocalNotifications(pageToken, false).transform { (_, nextPageToken) ->
        if (nextPageToken != null) {
            // Each following page adds one level of recursion until a page reports no next token.
            fetchPage(nextPageToken)
        } else {
            // No next page: the recursion stops here
        }
    }
}
