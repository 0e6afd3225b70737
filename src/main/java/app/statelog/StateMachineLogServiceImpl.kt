/*
 * Records geofence messages as log entries only while debug mode is active, and streams them back
 * as domain messages. Writes go through the domain-to-entity mapper into the repository, and reads
 * go from the repository's stream through the entity-to-domain mapper. Clearing is delegated to
 * the repository's refresh.
 */
package app.statelog

import app.extensions.copyListFromRealm
import app.interests2.IsDebugModeEnabled
import app.model2.Result
import app.model2.UiError
import app.model2.success
import geofencing.mapper.LogEntityToDomainMapper
import geofencing.mapper.LogEntryMapper
import geofencing2.GeofenceMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class StateMachineLogServiceImpl @Inject constructor(
    private val stateMachineLogRepository: RemoteDataSource,
    private val domainToLocalMapper: LogEntryMapper,
    private val localToDomainMapper: LogEntityToDomainMapper,
    private val isDebugModeEnabled: IsDebugModeEnabled,
) : LocalDataSource {
    override suspend fun clear(): Result<UiError, Unit> =
        stateMachineLogRepository.refresh()

    override suspend fun store(message: GeofenceMessage): Result<UiError, Unit> {
        // When debug mode is off, the message is dropped but success is still returned, so callers
        // cannot tell a skipped write from a saved one.
        if (!isDebugModeEnabled.isActive()) return success(Unit)
        val realmLogItem = domainToLocalMapper.toEntity(message)

        return stateMachineLogRepository
            .saveItem(realmLogItem)
    }

    override suspend fun loadAll(): Flow<List<GeofenceMessage>> {
        return stateMachineLogRepository
            .loadItems()
            .map { realmResult ->
                realmResult.copyListFromRealm()
                    .mapNotNull { realmChatNotification ->
                        localToDomainMapper.toDomain(realmChatNotification)
                    }
            }
    }
}
