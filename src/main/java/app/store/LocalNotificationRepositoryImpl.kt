/*
 * Reads and writes notification data in Realm. `fetchChannel` looks up one notification by id
 * through the DAO and returns a detached, converted copy. `saveSections` and `removeSections`
 * switch to the injected dispatcher, open a Realm and await a transaction on that dispatcher.
 * `getSections` reads every template synchronously on the caller's thread.
 */
package app.store

import io.realm.kotlin.executeTransactionAwait
import app.response.LocalNotificationDomainDto
import app.section.LocalNotificationDao
import app.section.NotificationTemplate
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import io.realm.Realm
import io.realm.kotlin.where
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LocalNotificationRepositoryImpl @Inject constructor(
    private val realmProvider: Provider<Realm>,
    private val dispatcher: CoroutineDispatcher,
) : ChannelStore {

    override suspend fun fetchChannel(id: String): Result<UiError, LocalNotificationDomainDto> {
        // Unlike `saveItem`, this DAO is built without a Realm passed in.
        return LocalNotificationDao.builder().build().use { dao ->
            val localNotification = dao.findById(id)
            if (localNotification == null) {
                "no local notification found for id '${id}'".let {
                    failure(UiError.ErrorMessage(it))
                }
            } else {
                // The copy is taken while the DAO is still open, so the result outlives it.
                dao.realm.copyFromRealm(localNotification)
                    .toNotification()
                    .let { success(it) }
            }
        }
    }

    override suspend fun saveSections(sections: List<NotificationTemplate>) {
        withContext(dispatcher) {
            realmProvider.get().use { realm ->
                realm.executeTransactionAwait(dispatcher) { transactionRealm ->
                    transactionRealm.insertOrUpdate(sections)
                }
            }
        }
    }

    override suspend fun removeSections(ids: List<String>) {
        withContext(dispatcher) {
            realmProvider.get().use { realm ->
                realm.executeTransactionAwait(dispatcher) { transactionRealm ->
                    transactionRealm.where<NotificationTemplate>()
                        .`in`(NotificationTemplate::realmId.name, ids.toTypedArray())
                        .findAll()
                        .deleteAllFromRealm()
                }
            }
        }
    }

    override fun getSections(): Result<UiError, List<NotificationTemplate>> {
        // The templates are copied before the Realm closes, and an empty table still returns
        // success with an empty list.
        return realmProvider.get().use { realm ->
            realm.where<NotificationTemplate>()
                .findAll()
                .let { realm.copyFromRealm(it) }
                ?.let { success(it) }
                ?: failure(UiError.UnknownError)
        }
    }
}
