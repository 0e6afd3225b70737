/*
 * Converts geofences and geofence events between the domain DTOs and Realm objects, stores them in
 * Realm transactions, and exposes stored data as Flows. Saving an event starts in toData, which
 * looks up each triggered fence by id through getGeoFenceById and builds one detached
 * GeofenceEvent per fence. saveCategory opens its transaction only after that step has finished.
 * saveCategories passes each fence's coordinate items to ConfirmationRepository inside the same
 * transaction before the fences are written.
 */
package app.store

import app.category3.Geofence
import app.category3.GeofenceEvent
import app.category3.GeofenceEventRealmStore
import app.category3.GeofenceRealmStore
import app.data.confirmation.ConfirmationRepository
import app.data.confirmation.RealmIdentifiedItem
import app.di2.StringGeneratorSource
import app.extensions.observeRealmListResults
import repository.BitmaskFlag
import app.model2.GeoCoordinate
import app.model2.GeoFenceDomainDto
import app.model2.GeoFenceEventDomainDto
import app.model2.GeofenceRegionState
import app.model2.GeofenceTransition
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.isFailure
import app.model2.success
import app.model2.transform
import io.realm.Realm
import io.realm.RealmList
import io.realm.kotlin.executeTransactionAwait
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Each operation takes a fresh Realm from realmProvider. The save and clear paths close it with
 * use once they finish. The two listing methods keep their instance open so the returned Flow can
 * keep observing.
 */
class GeoFenceRepositoryImpl @Inject constructor(
    private val realmProvider: Provider<Realm>,
    private val dispatcher: CoroutineDispatcher,
    private val uuidProvider: StringGeneratorSource,
) : CategoryStore {

    /**
     * Keeps input order, and an empty collection gives an empty list.
     */
    private fun toRealmGeoFences(geoFences: Collection<GeoFenceDomainDto>): List<Geofence> =
        geoFences.map(::toRealmGeoFence)

    /**
     * Builds an unmanaged Geofence that keeps the domain id as realmId. Each coordinate becomes a
     * RealmIdentifiedItem with only latitude and longitude set, in the same order as the input.
     */
    private fun toRealmGeoFence(geoFence: GeoFenceDomainDto): Geofence =
        Geofence().apply {
            realmId = geoFence.id
            description = geoFence.name
            items = RealmList<RealmIdentifiedItem>().apply {
                addAll(geoFence.geoCoordinates.map {
                    RealmIdentifiedItem().apply {
                        latitude = it.latitude
                        longitude = it.longitude
                    }
                })
            }
            // The when covers all three region states with no else, so adding a new state forces
            // this mapping to be updated.
            setState(when (geoFence.state) {
                GeofenceRegionState.INSIDE -> Geofence.GeofenceState.INSIDE
                GeofenceRegionState.OUTSIDE -> Geofence.GeofenceState.OUTSIDE
                GeofenceRegionState.UNKNOWN -> Geofence.GeofenceState.UNKNOWN
            })
        }

    /**
     * The payload is never stored in Realm, so it always comes back as an empty map. Coordinates
     * are rebuilt from items in stored order.
     */
    private fun toDomainGeoFence(geoFence: Geofence): GeoFenceDomainDto =
        GeoFenceDomainDto(
            id = geoFence.realmId,
            name = geoFence.description,
            state = when (geoFence.getState()) {
                Geofence.GeofenceState.INSIDE -> GeofenceRegionState.INSIDE
                Geofence.GeofenceState.OUTSIDE -> GeofenceRegionState.OUTSIDE
                Geofence.GeofenceState.UNKNOWN -> GeofenceRegionState.UNKNOWN
            },
            geoCoordinates = geoFence.items.map { GeoCoordinate(latitude = it.latitude, longitude = it.longitude) },
            payload = mapOf(),
        )

    /**
     * Any transition other than ENTER or EXIT becomes UNKNOWN through the else branch. The event's
     * single stored fence becomes a one-element triggeredGeoFences list.
     */
    private fun toDomainGeoFenceEvent(event: GeofenceEvent): GeoFenceEventDomainDto =
        GeoFenceEventDomainDto(
            traceId = event.realmId,
            geoFenceTransition = when (event.transitionType) {
                GeofenceEvent.GeofenceTransition.ENTER -> GeofenceTransition.ENTER
                GeofenceEvent.GeofenceTransition.EXIT -> GeofenceTransition.EXIT
                else -> GeofenceTransition.UNKNOWN
            },
            triggeredGeoFences = listOf(toDomainGeoFence(event.geoFence)),
            date = event.dateTime,
        )

    /**
     * Emits raw Realm Geofence objects without mapping them to domain DTOs.
     */
    override suspend fun listCategories(): Flow<List<Geofence>> =
        realmProvider
            .get()
            .observeRealmListResults(Geofence::class.java)

    /**
     * Fence lookups and event construction happen in toData before the transaction starts, so the
     * write itself only saves the prepared events.
     */
    override suspend fun saveCategory(entry: GeoFenceEventDomainDto): Result<UiError, Unit> =
        toData(entry).transform { events ->
            withContext(dispatcher) {
                realmProvider.get()
                    .use { realm ->
                        realm
                            .executeTransactionAwait { realm ->
                                GeofenceEventRealmStore
                                    .builder()
                                    .realm(realm)
                                    .flag(BitmaskFlag.GEOFENCE)
                                    .build()
                                    .use { store -> store.saveAll(events) }
                                // This is the value of the transaction lambda, and it becomes the
                                // result of saveCategory.
                                success(Unit)
                            }
                    }
            }
        }

    /**
     * Deletes every stored GeofenceEvent but leaves Geofence objects untouched. The dispatcher is
     * given to executeTransactionAwait here instead of wrapping the call in withContext.
     */
    override suspend fun clearCategories(): Result<UiError, Unit> {
        realmProvider.get()
            .use { realm ->
                realm
                    .executeTransactionAwait(dispatcher) { realm ->
                        realm.delete(GeofenceEvent::class.java)
                    }
            }

        // Returns success once the transaction has completed, and an exception from the
        // transaction skips this line.
        return success(Unit)
    }

    /**
     * The domain fences are converted to Realm objects inside the transaction, using the
     * transaction's realm for both stores.
     */
    override suspend fun saveCategories(geoFences: Collection<GeoFenceDomainDto>): Result<UiError, Unit> =
        withContext(dispatcher) {
            realmProvider.get()
                .use { realm ->
                    realm
                        .executeTransactionAwait { realm ->
                            GeofenceRealmStore
                                .builder()
                                .flag(BitmaskFlag.GEOFENCE)
                                .realm(realm)
                                .build()
                                .use { store ->
                                    val geofences = toRealmGeoFences(geoFences)
                                    // The coordinates of every fence are handed to the item store before the fences are saved
                                    ConfirmationRepository
                                        .newBuilder()
                                        .withFlags(BitmaskFlag.GEOFENCE)
                                        .realm(realm)
                                        .build()
                                        .use { itemStore ->
                                            geofences.forEach { geofence -> itemStore.confirmEntities(geofence.items) }
                                        }
                                    store.saveGeofences(geofences)
                                }
                        }
                    // Runs after executeTransactionAwait returns, so success is reported only once
                    // the whole write has finished.
                    success(Unit)
                }
        }

    /**
     * Each emission is remapped as a whole, so every update produces a new list of domain events.
     */
    override suspend fun listCategoryEntries(): Flow<List<GeoFenceEventDomainDto>> =
        realmProvider
            .get()
            .observeRealmListResults(GeofenceEvent::class.java)
            .map { events -> events.map { event -> toDomainGeoFenceEvent(event) } }

    /**
     * The store here is built without a realm or a flag, unlike the stores used for writing. A
     * missing id gives a failure whose message includes that id.
     */
    suspend fun getGeoFenceById(id: String): Result<UiError, Geofence> {
        GeofenceRealmStore
            .builder()
            .build()
            .use { store ->
                val geofence = store.findById(id)
                    ?: return failure(UiError.ErrorMessage("no geo fence found for id '$id'"))

                // copyFromRealm detaches the fence, so it stays usable after use closes the store.
                return success(store.realm.copyFromRealm(geofence))
            }
    }

    /**
     * Builds one event per triggered fence and stops at the first failure. For example, if there
     * are two fences and the second id is missing, the method returns that failure and the first
     * event is discarded.
     */
    suspend fun toData(entry: GeoFenceEventDomainDto): Result<UiError, List<GeofenceEvent>> {
        val events = mutableListOf<GeofenceEvent>()
        entry
            .triggeredGeoFences
            .forEach { fence ->
                val create = getGeoFenceById(fence.id)
                    .transform { geofence ->
                        GeofenceEvent().apply {
                            // Each event gets a freshly generated message string.
                            message = uuidProvider.generate()
                            geoFence = geofence
                            dateTime = entry.date
                            transitionType = when (entry.geoFenceTransition) {
                                GeofenceTransition.ENTER -> GeofenceEvent.GeofenceTransition.ENTER
                                GeofenceTransition.EXIT -> GeofenceEvent.GeofenceTransition.EXIT
                                GeofenceTransition.UNKNOWN -> GeofenceEvent.GeofenceTransition.UNKNOWN
                            }

                            // When traceId is set, every event built from this entry shares it as
                            // realmId. Without it, each event gets its own generated id.
                            realmId = entry.traceId ?: uuidProvider.generate()
                        }
                    }
                // Returns from toData itself, so no later fences are looked up.
                if (create is Result.Failure) return create // Propagate errors

                create.transform { event -> events.add(event) }
            }

        // An entry with no triggered fences gives a success with an empty list.
        return success(events)
    }
}
