/*
 * Wraps GeofenceApi calls for geofence notifications in safeApiCall, so each suspend method
 * returns the Result that safeApiCall builds around the call. The injected Locale supplies the
 * language used when templates are fetched. Callers pass the event and user ids through unchanged.
 */
package geofence3

import app.model2.Result
import app.model2.UiError
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.GeoFenceNotificationResponse
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.ReportNotificationTemplateUsageRequest
import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeofenceApi
import geofencing.mapper.safeApiCall
import java.util.Locale
import javax.inject.Inject

class GeoFenceApiService @Inject constructor(
    private val api: GeofenceApi,
    private val locale: Locale
) {

    suspend fun createNotificationInstance(
        eventId: String,
        userId: String,
        request: ReportNotificationTemplateUsageRequest
    ): Result<UiError, Unit> {
        return safeApiCall {
            api.createNotificationInstance(eventId, userId, request)
        }
    }

    suspend fun getNotificationTemplates(
        tag: String?,
        eventId: String,
        page: Int
    ): Result<UiError, GeoFenceNotificationResponse> {
        return safeApiCall {
            // The locale's language code is sent, for example "de" for Locale.GERMANY. The page
            // size is fixed at 100, and a null tag is passed on as is.
            api.getNotificationTemplates(eventId, locale.language, tag, page, 100)
        }
    }

    suspend fun reportNotificationTemplateConversion(
        eventId: String,
        notificationId: String,
        converted: Boolean
    ): Result<UiError, Unit> {
        return safeApiCall {
            // The converted flag is forwarded unchanged, so both outcomes are reported with the
            // same call.
            api.reportNotificationTemplateConversion(eventId, notificationId, converted)
        }
    }
}
