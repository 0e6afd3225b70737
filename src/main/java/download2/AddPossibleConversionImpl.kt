/*
 * Turns a notification template's selector into two stored conversion records, a base one and a
 * premium one, which share the template id, the notification id and the geofence destination.
 * download proceeds only when the selector carries a non-blank geofence destination. It then saves
 * both records through the item store and reports a single combined result.
 */
package download2

import app.model2.NotificationTemplateDomainDto
import app.model2.Result
import app.model2.UiError
import app.model2.ConversionDomainDto
import app.model2.failure
import app.model2.isSuccess
import app.model2.success
import app.store.ItemStore
import javax.inject.Inject

internal class AddPossibleConversionImpl @Inject constructor(private val conversionRepository: ItemStore) : DownloadSource {

    override suspend fun download(
        effect: NotificationTemplateDomainDto,
        notificationId: String
    ): Result<UiError, Unit> {
        val selector = effect.selector
        val geofenceDestination = selector?.geofenceDestination
        // A null selector, or a destination that is null, empty or whitespace-only, fails with
        // UnknownError and saves nothing.
        return if (selector != null && !geofenceDestination.isNullOrBlank()) {
            addPossibleConversions(effect.id, geofenceDestination, notificationId)
        } else {
            failure(UiError.UnknownError)
        }
    }

    private suspend fun addPossibleConversions(id: String, data: String, notificationId: String): Result<UiError, Unit> {
        // For template id "abc" this saves "abc" with isPremium false and then "abc-premium" with
        // isPremium true, both with templateId "abc".
        val base = conversionRepository.saveItem(
            ConversionDomainDto(
                id = id,
                notificationId = notificationId,
                templateId = id,
                data = data,
                isPremium = false
            )
        )
        // Runs even when the base save failed, because that outcome is not checked first.
        val premium = conversionRepository.saveItem(
            ConversionDomainDto(
                id = "$id-premium",
                notificationId = notificationId,
                templateId = id,
                data = data,
                isPremium = true
            )
        )
        // Success requires both saves to succeed; if either fails the result is UnknownError,
        // which does not say which one failed.
        return if (base.isSuccess && premium.isSuccess) success(Unit) else failure(UiError.UnknownError)
    }
}
