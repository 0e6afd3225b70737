/*
 * Turns geofence events into notifications after a per-geofence waiting period. On an ENTER for a
 * geofence with no pending job, a delayed job is started and recorded in activeJobs. Any later
 * event for that geofence, before the delay ends, cancels the job instead. When the delay ends,
 * the job fetches data, refreshes templates and relevance, then asks the contact store for a
 * template. Each template is passed through the outbound sender until one is accepted and sent as
 * a notification, or no template is left, which is logged.
 */
package app.notifications2

import app.coroutines.createScope
import app.di2.DateSource
import app.geofence3.GeoFenceRelevanceUseCase
import geofencing2.GeofenceMessage
import app.model2.GeoFenceDomainDto
import app.model2.GeoFenceEventDomainDto
import app.model2.GeofenceTransition
import app.model2.NotificationTemplateDomainDto
import app.model2.Result
import app.model2.UiError
import app.model2.transform
import app.notifications4.NotificationChannelFactory
import app.res.OnboardingConfig
import app.statelog.LocalDataSource
import app.store.ContactStore
import download2.DownloadSource
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notification.SendNotification

@Singleton
class NotificationChain @Inject constructor(
    private val inboundFilterChain: Fetcher,
    private val outboundFilterChain: RequestSender,
    private val relevanceRepository: ContactStore,
    private val geoFencingDataToNotificationDataMapper: NotificationChannelFactory,
    private val sendNotification: SendNotification,
    private val calculateGeoFenceRelevance: GeoFenceRelevanceUseCase,
    private val updateNotificationTemplates: UpdateNotificationTemplates,
    private val appSettings: OnboardingConfig,
    private val addPossibleConversion: DownloadSource,
    private val stateMachineLogService: LocalDataSource,
    private val dateProvider: DateSource,
) : CoroutineScope {

    /**
     * Delegating to the named scope makes the launch in handleGeoFenceEvent run there rather than
     * in a scope supplied by the caller.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val coroutineScope = createScope("NotificationChain")
    /**
     * Maps geofence id to its pending delayed job and is shared by every event; it is updated
     * under synchronized(activeJobs).
     */
    private val activeJobs = ConcurrentHashMap<String, Job>()

    fun handleGeoFenceEvent(geoFenceEvent: GeoFenceEventDomainDto) = launch(Dispatchers.Default) {
        // Duplicate triggered geofences are collapsed, so one event cannot both start and cancel a
        // job for the same id.
        geoFenceEvent.triggeredGeoFences.distinct().forEach { geoFence ->
            handleModerationTime(this, geoFence, geoFenceEvent)
        }
    }

    /**
     * The scope passed in is the outer coroutine, so each delayed job is its child, and that
     * coroutine stays active until its jobs finish or are cancelled.
     */
    private fun handleModerationTime(
        scope: CoroutineScope,
        geoFence: GeoFenceDomainDto,
        geoFenceEvent: GeoFenceEventDomainDto
    ) {
        // Any event for a geofence with a pending job cancels that job
        synchronized(activeJobs) {
        // Example: ENTER for A schedules a job; any event for A, including an EXIT, arrives before
        // the delay and cancels and removes it, so nothing is sent; a further ENTER then schedules
        // a new job.
        if (activeJobs.containsKey(geoFence.id)) {
            activeJobs[geoFence.id]?.cancel()
            activeJobs.remove(geoFence.id)
        } else if (geoFenceEvent.geoFenceTransition == GeofenceTransition.ENTER) {
            val job = scope.launch {
                // If the job is cancelled here, delay throws and the rest of the block is skipped;
                // the cancelling path has already removed the map entry.
                delay(appSettings.sessionTimeoutMs)
                inboundFilterChain.fetch().transform {
                    updateNotificationTemplates()
                    calculateGeoFenceRelevance(geoFenceEvent.triggeredGeoFences)
                    handleIsThereARelevantConfigForGivenId(geoFence)
                }
                // Clearing the entry lets the next ENTER for this geofence schedule a fresh job.
                activeJobs.remove(geoFence.id)
            }
            // The job is stored while the lock is still held, so a concurrent event for the same
            // id sees it as pending.
            activeJobs[geoFence.id] = job
        }
        }
    }

    private suspend fun handleIsThereARelevantConfigForGivenId(
        geoFence: GeoFenceDomainDto
    ): Result<UiError, Unit> {
        // A Success carries a contact whose template is tried next; a Failure is returned after a
        // relevance message with the current date is logged.
        relevanceRepository.fetchContact(geoFence.id).let { result ->
            return when (result) {
                is Result.Success -> handleOutboundFilterChain(result.value.template, geoFence)
                is Result.Failure -> result.also {
                    stateMachineLogService.store(
                        GeofenceMessage.Relevance(
                            geofenceId = geoFence.id,
                            message = "No unused notification template available.",
                            date = dateProvider.generate()
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the result of addPossibleConversion on acceptance; on rejection it retries the
     * lookup, which repeats until the lookup fails or a send is accepted.
     */
    private suspend fun handleOutboundFilterChain(
        template: NotificationTemplateDomainDto,
        geoFence: GeoFenceDomainDto
    ) = outboundFilterChain.send(geoFence.id, template).let { result ->
        when (result) {
            is Result.Success -> {
                val notification = geoFencingDataToNotificationDataMapper.createChannel(template)
                // The id returned by the send is passed with the template to
                // addPossibleConversion.
                val sendId = sendNotification.send(notification, template)
                addPossibleConversion.download(template, sendId)
            }

            // Try to send the next notification if present
            is Result.Failure -> handleIsThereARelevantConfigForGivenId(geoFence)
        }
    }
}
