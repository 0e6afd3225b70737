/*
 * Stores geofence messages in Realm and exposes them as a flow. Each call obtains its own Realm
 * from the provider: loading observes all GeofenceMessage results, refreshing deletes every stored
 * message in one transaction, and saving inserts one message through a writer built with the
 * geofence flag.
 */
package app.statelog

import app.category3.GeofenceMessage
import app.category3.GeofenceMessageWriter
import app.extensions.observeRealmListResults
import repository.BitmaskFlag
import app.model2.Result
import app.model2.UiError
import app.model2.success
import io.realm.Realm
import io.realm.kotlin.executeTransactionAwait
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class StateMachineLogRepositoryImpl @Inject constructor(
    private val realmProvider: Provider<Realm>,
    private val dispatcher: CoroutineDispatcher
) : RemoteDataSource {

    override suspend fun loadItems(): Flow<List<GeofenceMessage>> {
        return realmProvider.get().observeRealmListResults(GeofenceMessage::class.java)
    }

    override suspend fun refresh(): Result<UiError, Unit> {
        // use closes this Realm once the awaited delete finishes, and then success is returned.
        return realmProvider.get().use {
            it.executeTransactionAwait(dispatcher) { realm ->
                realm.delete(GeofenceMessage::class.java)
            }
            success(Unit)
        }
    }

    override suspend fun saveItem(message: GeofenceMessage): Result<UiError, Unit> {
        // Obtaining and closing the Realm run on the injected dispatcher here, whereas refresh
        // passes the dispatcher only to the transaction.
        return withContext(dispatcher) {
            realmProvider.get().use {
                it.executeTransactionAwait { realm ->
                    GeofenceMessageWriter.builder()
                        .type(BitmaskFlag.GEOFENCE)
                        .realm(realm)
                        .build()
                        .insert(message)
                }
                success(Unit)
            }
        }
    }

}
