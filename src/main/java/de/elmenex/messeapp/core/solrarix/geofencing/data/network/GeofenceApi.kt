package de.elmenex.messeapp.core.solrarix.geofencing.data.network

import de.elmenex.messeapp.core.solrarix.geofencing.data.model.GeoFenceNotificationResponse
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.ReportNotificationTemplateUsageRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Local notification templates of a topic on the backend. The beConnectionToken header is added
 * by AuthTokenInterceptor, which matches these paths. A non-2xx answer throws HttpException.
 */
interface GeofenceApi {

    @POST("rest/localnotificationtemplate/topic/{eventId}/template/{templateId}/instance")
    suspend fun createNotificationInstance(
        @Path("eventId") eventId: String,
        @Path("templateId") templateId: String,
        @Body request: ReportNotificationTemplateUsageRequest
    )

    /**
     * Templates changed after updatedAfter (all templates when null), pageSize per page.
     */
    @GET("rest/localnotificationtemplate/topic/{eventId}/templates")
    suspend fun getNotificationTemplates(
        @Path("eventId") eventId: String,
        @Query("lang") lang: String,
        @Query("updatedAfter") updatedAfter: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GeoFenceNotificationResponse

    @POST("rest/localnotificationtemplate/topic/{eventId}/template/{templateId}/conversion")
    suspend fun reportNotificationTemplateConversion(
        @Path("eventId") eventId: String,
        @Path("templateId") templateId: String,
        @Query("converted") converted: Boolean
    )
}
