/*
 * Serves notification templates from a local channel store and keeps that store in step with a
 * remote geofence API. Single-template and list reads go to the store, and subscribe posts a usage
 * request to the API. updateNotificationTemplates fetches one page remotely and splits it into
 * deleted and kept templates. It then saves and removes them locally in parallel and returns
 * pagination data for that page.
 */
package app.notifications

import app.model2.NotificationPaginationData
import app.model2.NotificationTemplateDomainDto
import app.model2.NotificationTemplateUsageDataDomainDto
import app.model2.Result
import app.model2.UiError
import app.model2.transform
import app.response.LocalNotificationDomainDto
import app.store.ChannelStore
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.NotificationTemplateResponse
import geofence3.GeoFenceApiService
import geofencing.mapper.LocalToDbTemplateMapper
import geofencing.mapper.RemoteToLocalNotificationTemplateMapper
import geofencing2.toReportRequest
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class LocalNotificationServiceImpl @Inject internal constructor(
    private val apiService: GeoFenceApiService,
    private val localService: ChannelStore,
    private val localToDomainNotificationTemplateMapper: LocalToDbTemplateMapper,
    private val remoteToLocalNotificationTemplateMapper: RemoteToLocalNotificationTemplateMapper
) : NotificationService {
    override suspend fun loadTemplate(id: String): Result<UiError, LocalNotificationDomainDto> {
        return localService.fetchChannel(id)
    }

    override suspend fun getSubscriptions(): Result<UiError, List<NotificationTemplateDomainDto>> =
        localService.getSections().transform {
            // Each stored section is converted with toDbTemplate inside transform.
            it.map(localToDomainNotificationTemplateMapper::toDbTemplate)
        }

    override suspend fun subscribe(
        tenant: String,
        token: String,
        requestDataDto: NotificationTemplateUsageDataDomainDto
    ): Result<UiError, Unit> {
        return apiService.createNotificationInstance(
            tenant,
            token,
            requestDataDto.toReportRequest()
        )
    }

    override suspend fun updateNotificationTemplates(
        requestAuthFrom: String?,
        tenant: String,
        page: Int
    ): Result<UiError, NotificationPaginationData> {
        val request = apiService.getNotificationTemplates(requestAuthFrom, tenant, page)
        return request.transform { response ->
            val (deleted, toSave) = response.notificationTemplates?.partition {
                it.deleted == true
            } ?: (emptyList<NotificationTemplateResponse>() to emptyList())

            // Finishes before the pagination data is built, because syncWithLocalSource suspends
            // until both jobs are done.
            syncWithLocalSource(toSave, deleted)
            response.toPaginationData(page)
        }
    }

    /**
     * Save and delete run concurrently inside one coroutineScope, so a failure in either cancels
     * the other and the exception is rethrown to the caller.
     */
    private suspend fun syncWithLocalSource(
        toInsert: List<NotificationTemplateResponse>,
        toRemove: List<NotificationTemplateResponse>,
    ) = coroutineScope {
        val saveJob = async {
            localService.saveSections(
                toInsert.mapNotNull { remoteToLocalNotificationTemplateMapper.map(it) },
            )
        }

        val deleteJob = async {
            // Templates without an id are left out of the removal.
            localService.removeSections(toRemove.mapNotNull { it.id })
        }

        // wait for the completion of both jobs
        awaitAll(saveJob, deleteJob)
    }
}
