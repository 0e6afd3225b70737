/*
 * Stores conversion records in Realm and turns them into domain objects. Each method opens its own
 * Realm from the provider and closes it through `use` before returning. `listItems` suspends on an
 * asynchronous query and then maps every row through the injected mapper. `saveItem` first looks
 * up the linked notification, then writes the conversion inside a transaction. `removeItem`
 * deletes by id, also inside a transaction.
 */
package app.store

import app.conversion.ConversionWriter
import app.conversion.LocalConversion
import app.extensions.RealmContinuationListener
import app.extensions.RealmListenerRemover
import app.extensions.copyFromRealm
import app.section.LocalNotificationDao
import app.model2.ConversionDomainDto
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import geofencing.mapper.DbEntryMapper
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.where
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.suspendCancellableCoroutine

class ConversionRepositoryImpl @Inject constructor(
    private val localToDomainConversionMapper: DbEntryMapper,
    private val realmProvider: Provider<Realm>,
) : ItemStore {

    override suspend fun listItems(): Result<UiError, List<ConversionDomainDto>> {
        return realmProvider.get().use { realm ->
            val query = realm.where<LocalConversion>()
            // Suspends until the asynchronous query delivers its results
            val localConversions = suspendCancellableCoroutine<RealmResults<LocalConversion>> { continuation ->
                val listener = RealmContinuationListener(continuation)
                // The listener is attached only after the async query starts, and it resumes the
                // coroutine once results are delivered.
                val results = query.findAllAsync()
                results.addChangeListener(listener)
                // If the coroutine is cancelled while waiting, this removes the listener from the
                // results.
                continuation.invokeOnCancellation(RealmListenerRemover(results, listener))
            }
            // Mapping happens inside `use`, while the Realm is still open, because managed results
            // cannot be read after it is closed.
            localConversions
                .map { localToDomainConversionMapper.toDbModel(it) }
                .let { success(it) }
        }
    }

    override suspend fun saveItem(conversion: ConversionDomainDto): Result<UiError, Unit> {
        return realmProvider.get().use { realm ->
            val localNotification = LocalNotificationDao.builder().realm(realm).build().use {
                // The notification is copied out before the DAO is closed, so it can still be
                // attached to the new conversion afterwards.
                it.findById(conversion.notificationId)
                    ?.copyFromRealm()
            }
            // A missing notification returns an error that quotes the id, and nothing is written.
            if (localNotification == null) {
                "no local notification found for id '${conversion.notificationId}'"
                    .let { failure(UiError.ErrorMessage(it)) }
            } else {
                val localConversion = LocalConversion().apply {
                    realmId = conversion.id
                    data = conversion.data
                    isPremium = conversion.isPremium
                    notification = localNotification
                }
                // `insertOrUpdate` overwrites any stored conversion with the same id instead of
                // adding a duplicate.
                realm.executeTransaction { transactionRealm ->
                    ConversionWriter.builder().realm(transactionRealm).build().use { writer ->
                        writer.insertOrUpdate(localConversion)
                    }
                }
                success(Unit)
            }
        }
    }


    override suspend fun removeItem(id: String): Result<UiError, Unit> {
        return realmProvider.get().use { realm ->
            realm.executeTransaction { transactionRealm ->
                transactionRealm.where<LocalConversion>()
                    .equalTo(LocalConversion::realmId.name, id)
                    .findFirst()
                    ?.deleteFromRealm()
            }
            // An id that matches nothing deletes nothing and still reports success.
            success(Unit)
        }
    }
}
