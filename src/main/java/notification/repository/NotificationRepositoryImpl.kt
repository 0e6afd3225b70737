/*
 * Loads notifications from the AppSync API through amplifyClient and keeps them in step with
 * Realm, then hands domain DTOs to callers. For local notifications, each item's JSON content is
 * parsed with Jackson and paired with its Notification. Read states known only on the device are
 * reported to the server first. The matching Realm rows are then replaced and the page is
 * returned. Plain-text notifications are fetched per exhibition and trimmed by a configured
 * minimum date. Realm-backed flows expose the stored rows and an unread count, and status updates
 * write Realm before any network call.
 */
package notification.repository

import android.util.Log
import app.extensions.copyListFromRealm
import app.extensions.observeRealmListResults
import repository.BitmaskFlag
import app.geofence2.GeoFencingStatus
import app.config.DynamicConfigProvider
import app.model.readstate.ReadState
import app.model.readstate.RealmItemRepository
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.model2.transform
import app.notification2.NotificationDomainDto
import app.notification2.NotificationSource
import realmutil.RealmQueryHelper
import app.res.OnboardingConfig
import app.section.LocalNotification
import app.section.NotificationTemplate
import app.section.LocalNotificationDao
import com.amplifyframework.datastore.generated.model.Notification
import com.amplifyframework.datastore.generated.model.NotificationType
import com.fasterxml.jackson.databind.ObjectMapper
import de.elmenex.messeapp.core.business.datasource.appsync.impl.AmplifyClient
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.feature.notification.data.model.NotificationContentTypeLocal
import de.elmenex.messeapp.core.feature.notification.data.model.NotificationContentTypePlainText
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import geofencing.mapper.safeApiCall
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import match.backend.UserProfileStore

class NotificationRepositoryImpl @Inject constructor(
    private val appSettings: OnboardingConfig,
    private val amplifyClient: AmplifyClient,
    private val userProfileHelper: UserProfileStore,
    private val notificationDomainToDataMapper: RealmItemRepository,
    private val showPersonalNotificationTab: GeoFencingStatus,
    private val realmProvider: Provider<Realm>,
    private val configProvider: DynamicConfigProvider
) : NotificationRepository {

    companion object {}

    /**
     * Pairs whose content has no text are dropped. The notification's own actionType is used
     * unless it resolves to NONE, in which case the content's entityType action is used.
     * actionParam falls back to entityId in the same way. Only read == true gives READ; false and
     * null both give UNREAD.
     */
    private fun List<Pair<Notification, NotificationContentTypeLocal>>.toLocalNotifications(): List<NotificationDomainDto>{
        return mapNotNull {
            val text = it.second.text ?: return@mapNotNull null
                NotificationDomainDto(
                     id = it.first.id,
                     type = NotificationSource.LOCAL,
                     text = text,
                     timestamp = it.first.createdAt.toDate(),
                     actionType = ActionType.fromValue(it.first.actionType).takeIf {
                         it != ActionType.NONE
                     } ?: it.second.entityType?.actionType,
                     actionParam = it.first.actionParam ?: it.second.entityId,
                     readStatus = if(it.first.read == true) ReadState.READ else ReadState.UNREAD
                )
            }
    }

    /**
     * Builds unmanaged LocalNotification rows keyed by the server id. Pairs without text are
     * skipped, as in toLocalNotifications, so both lists drop the same entries.
     */
    private fun toRealmNotifications(
        realm: Realm,
        notifications: List<Pair<Notification, NotificationContentTypeLocal>>,
        seenNotificationsAreFetched: Boolean
    ): List<LocalNotification> {
        // Every needed template is loaded in one query and copied out of Realm into a map by id. A
        // templateId with no stored template leaves the row's template null.
        val templates = RealmQueryHelper.whereIn(realm.where<NotificationTemplate>(), "realmId", notifications.map {
            it.second.templateId
        }.toTypedArray()).findAll()
            .copyListFromRealm()
            .associateByTo(mutableMapOf()) { it.id }

        return notifications.mapNotNull {
            val text = it.second.text ?: return@mapNotNull null
            LocalNotification().also { notif ->
                notif.realmId = it.first.id
                notif.notificationText = text
                notif.timestamp = it.first.createdAt.toDate().time

                // The server's read flag wins. Otherwise seenNotificationsAreFetched picks SEEN or
                // UNREAD. For example, read = null with the flag true stores SEEN, while read =
                // false with the flag false stores UNREAD.
                notif.setStateEnum(if (it.first.read == true)
                    ReadState.READ
                else {
                    if (seenNotificationsAreFetched)
                        ReadState.SEEN
                    else
                        ReadState.UNREAD
                })

                // Each row written from a fetched page starts undismissed, whatever the replaced
                // row held.
                notif.isDismissed = false
                notif.setCategory(it.second.entityType?.actionType)
                notif.extra = it.second.entityId
                notif.template = templates[it.second.templateId]
            }
        }
    }

    /***
     * @return a list of the ids of locally READ notifications
     */
    private fun findReadNotificationIds(realm: Realm, notificationIds: List<String>): List<String> {
        // Matches rows whose realmId is in the given list and whose stored state name is READ. It
        // returns each match's id property, not the queried realmId.
        return RealmQueryHelper.whereIn(realm.where<LocalNotification>(), "realmId", notificationIds.toTypedArray())
            .equalTo("readStatusName", "READ")
            .findAll()
            .map { it.id }
    }

    /**
     * Report notification read status to the AppSync API for notifications that are already
     * known to have been read by the user.
     */
    private suspend fun reportPendingReadStatus(
        realm: Realm,
        notifications: List<Pair<Notification, NotificationContentTypeLocal>>,
        idMapping: Map<String, String>
    ): List<Pair<Notification, NotificationContentTypeLocal>> {
        // Only notifications the server does not see as read are considered. The pairs are split
        // into parallel lists of clientIds (possibly null) and server ids. For example, three
        // items with read = true, false, null give two entries in each list.
        val localNotifIds = notifications.mapNotNull { (notification, localContent) ->
            // Only for unread notifications check local read status and try sending it to the API
            // if the API still believes they are unread
            if (notification.read != true) {
                localContent.clientId to notification.id
            } else {
                null
            }
        }.unzip()

        // First, find all local notifications among the page whose `clientId` matches the `realmId`
        // of a notification that is marked as READ locally in our database.
        val readNotificationIds = findReadNotificationIds(realm, localNotifIds.first.filterNotNull())
            // Map the read local notification ids back to their corresponding id on the backend
            .mapNotNull { idMapping[it] } +
            // Then, find all notifications from the AppSync API whose `id` matches the `realmId`
            // of a notification that is marked as READ locally in our database.
            findReadNotificationIds(realm, localNotifIds.second)

        Log.i(
            "NotificationRepository",
            "Found ${localNotifIds.second.size} ids for unread notifications. ${readNotificationIds.size} of which are marked as read in the client."
        )

        // Each id is sent in its own request. The response is only logged, so a failed request
        // still leaves the notification marked read in the returned list below.
        readNotificationIds.forEach {
            // Send read notification status to API
            val resp = safeApiCall {
                amplifyClient.updateNotificationReadStatus(it, true)
            }

            when (resp) {
                is Result.Success -> Log.i(
                    "NotificationRepository",
                    "Read status successfully synced (notificationId: $it)"
                )

                is Result.Failure -> Log.e(
                    "NotificationRepository",
                    "Sending read status failed (notificationId: $it)"
                )
            }
        }

        // Overwrite the `read` status with `true` for all read IDs
        return notifications.map { (notification, localContent) ->
            (if (readNotificationIds.contains(notification.id))
                notification.copyOfBuilder().read(true).build()
            else notification) to
                    localContent
        }
    }

    /**
     * Saves through the DAO on the caller's Realm. In fetchLocalNotifications this runs inside
     * executeTransaction together with the stale-row deletion.
     */
    private fun writeLocalNotifications(realm: Realm, notifications: List<LocalNotification>) {
        LocalNotificationDao.builder()
            .setDataSource(BitmaskFlag.LOCAL_NOTIFICATION_CONFIG)
            .realm(realm).build()
            .saveAll(notifications)
    }

    /**
     * The domain DTOs are converted while the Realm is open. transform writes the converted items
     * only on success, and a conversion failure is returned unchanged. use closes the Realm after
     * the return.
     */
    override suspend fun saveNotifications(notifications: List<app.response.LocalNotificationDomainDto>): Result<UiError, Unit> {
        realmProvider.get().use {
            val mappedToRealm = with(notificationDomainToDataMapper) { notifications.convertItems(it) }
            return mappedToRealm.transform { items ->
                writeLocalNotifications(it, items)
            }
        }
    }

    /**
     * Updates the local row first and decides from it whether the server must be told. The state
     * is always written when a row exists. Only READ and UNREAD can reach the API.
     */
    override suspend fun updateNotificationStatus(id: String, readState: ReadState): Result<UiError, Unit> {
        // This is true when no row with this realmId exists, or when the row is dismissed. In both
        // cases no network call follows.
        val localStateSaved = realmProvider.get().use { realm ->
            val notification = realm.where<LocalNotification>().equalTo("realmId", id).findFirst()
                ?: return@use true

            realm.executeTransaction { notification.setStateEnum(readState) }

            notification.isDismissed
        }

        return when {
            localStateSaved -> {
                // return immediately without accessing the network
                success(Unit)
            }

            // An undismissed row set to SEEN is stored locally only.
            readState == ReadState.SEEN -> {
                // the seen state is not sent to the backend
                success(Unit)
            }

            else -> {
                // update state on the server
                safeApiCall {
                    // READ sends true, and UNREAD (or any other non-SEEN state) sends false.
                    amplifyClient.updateNotificationReadStatus(id, readState == ReadState.READ)
                }
            }
        }
    }

    override suspend fun fetchLocalNotifications(
        nextToken: String?,
        seenNotificationsAreFetched: Boolean
    ): Result<UiError, PaginatedResult<NotificationDomainDto>> {
        // Without a profile id the call fails before any network access.
        val userId = userProfileHelper.loadUserProfile()?.id
            ?: return failure(UiError.ErrorMessage("UserProfile id missing."))

        val result = safeApiCall {
            amplifyClient.fetchNotifications(userId, NotificationType.LOCAL, 100, nextToken, 20)
        }

        // Everything below runs only when the fetch succeeded. A fresh ObjectMapper parses each
        // item's content into the local content type.
        return result.transform { result ->
            var pairedNotifications: List<Pair<Notification, NotificationContentTypeLocal>> = result.items.map { notification ->
                notification to ObjectMapper().readValue(
                    notification.content,
                    NotificationContentTypeLocal::class.java
                )
            }

            realmProvider.get().use { realm ->
                val idMapping = pairedNotifications.associate {
                    it.second.clientId to it.first.id
                }.filter { it.key != null } as Map<String, String>

                // This has to run before toRealmNotifications, so that read states just reported
                // to the server are stored as READ instead of SEEN or UNREAD.
                pairedNotifications = reportPendingReadStatus(
                    realm,
                    pairedNotifications,
                    idMapping
                )
                // These rows carry the server id as realmId, whereas the stale rows found below
                // are the ones stored under the clientIds.
                val notifications = toRealmNotifications(realm, pairedNotifications, seenNotificationsAreFetched)

                // update the Realm table
                // find items matching our clientIds and delete them
                RealmQueryHelper.whereIn(realm.where<LocalNotification>(), "realmId", idMapping.keys.toTypedArray()).findAll().also {
                        Log.i(
                            "NotificationRepository",
                            "Page contains ${it.size} notifications that need to be deleted from the local DB."
                        )
                    }
                    .also { staleNotifications ->
                        realm.executeTransaction {
                            writeLocalNotifications(realm, notifications)
                            staleNotifications.deleteAllFromRealm()
                        }
                    }

                // return the new domain class to the UI
                PaginatedResult(
                    items = pairedNotifications.toLocalNotifications(),
                    nextToken = result.nextToken
                )
            }
        }
    }

    /**
     * Each Realm change re-emits every LocalNotification, newest first by notificationTimestamp,
     * mapped to domain models.
     */
    override fun observeNotifications(): Flow<List<NotificationDomainDto>> {
        val realm = realmProvider.get()

        return realm
            .observeRealmListResults(LocalNotification::class.java) {
                sort("notificationTimestamp", Sort.DESCENDING)
            }
            .map { list -> list.map { it.toDomainModel() } }
    }

    override fun observeUnreadCount(): Flow<Int> {
        // While geofencing is inactive the count is a single 0 and Realm is not opened.
        return if (showPersonalNotificationTab.isGeoFencingActive()) {
            val realm = realmProvider.get()

            realm
                .observeRealmListResults(LocalNotification::class.java)
                .map { all -> all.count { it.stateEnum == ReadState.UNREAD } }
        } else {
            flow { emit(0) }
        }
    }

    /**
     * The whole fetch and mapping runs inside safeApiCall, with appSettings.tagline passed as the
     * exhibition id.
     */
    override suspend fun fetchRemoteNotifications(
        nextToken: String?
    ): Result<UiError, PaginatedResult<NotificationDomainDto>> {
        return safeApiCall {
            val currentExhibitionId = appSettings.tagline
            val paginatedResult =
                amplifyClient.fetchNotifications(currentExhibitionId, limit = 100, nextToken = nextToken)
            val contentLanguage = AppUtils.getLanguage()

            // This is the lower bound on createdAt. When it is null, the page is returned
            // unfiltered and its next token is kept.
            val lastSyncDate = configProvider.dynamicConfig.announcementNotificationMinDate

            var nextTokenLogic = paginatedResult.nextToken

            // Filtering also controls paging. For example, a page whose items are newer, newer and
            // older than lastSyncDate keeps the two newer items and returns a null nextToken.
            val itemsFilteredByCreatedAtAndMappedToDto = paginatedResult.items
                .takeIf {
                    // don't filter when no lastSyncDate is set
                    lastSyncDate != null
                }
                ?.filter { notification ->
                    val isAfterLastSync = notification.createdAt.toDate().after(lastSyncDate)
                    // a page containing notifications older than lastSyncDate drops its next token
                    if (!isAfterLastSync) {
                        // Paging continues only while a page holds nothing older than
                        // lastSyncDate; as soon as one older item appears, the caller gets no
                        // token and stops.
                        nextTokenLogic = null
                    }
                    isAfterLastSync
                } ?: paginatedResult.items

            itemsFilteredByCreatedAtAndMappedToDto.mapNotNull { notification ->
                val content: NotificationContentTypePlainText =
                    ObjectMapper().readValue(
                        notification.content,
                        NotificationContentTypePlainText::class.java
                    )
                // The text for the app language is preferred, then the plain text. An item with
                // neither is left out, so a page may hold fewer items than the server sent.
                val text =
                    content.textsLocalized?.get(contentLanguage) ?: content.text ?: return@mapNotNull null
                val date = notification.createdAt.toDate()

                NotificationDomainDto(
                    id = notification.id,
                    type = NotificationSource.PLAIN_TEXT,
                    text = text,
                    timestamp = date,
                    actionType = ActionType.fromValue(notification.actionType),
                    actionParam = notification.actionParam
                )
            }.let {
                // nextTokenLogic is null once the date filter met an older item, and it is the
                // server's token otherwise.
                PaginatedResult(
                    items = it,
                    nextToken = nextTokenLogic
                )
            }
        }

    }
}
