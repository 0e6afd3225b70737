/*
 * Converts notification DTOs into app notification objects and attaches each one's template from
 * Realm. convertItems uses the caller's Realm when one is given. Otherwise it opens one from the
 * provider and closes it through use. The private helper does the query and the mapping, and
 * always wraps the list as a success.
 */
package app.model.readstate

import app.extensions.copyListFromRealm
import app.model2.Result
import app.model2.UiError
import app.model2.success
import app.response.LocalNotificationDomainDto as LocalNotification
import realmquery.findIn
import app.section.LocalNotification as AppLocalNotification
import app.section.NotificationTemplate
import io.realm.Realm
import javax.inject.Inject
import javax.inject.Provider

class RealmItemRepository @Inject constructor(
    private val realmProvider: Provider<Realm>
) {
	private fun convertItemsInRealm(
        list: List<LocalNotification>,
        realm: Realm
	): Result<UiError, List<AppLocalNotification>> =
		list.map { it.templateId }.let { templateIds ->
			realm.where(NotificationTemplate::class.java).findIn("realmId", templateIds.toTypedArray()).findAll().copyListFromRealm()
				.associateBy { it.getId() }
				.let { template ->
					list.map {
                        AppLocalNotification().apply {
                            realmId = it.id
                            notificationText = it.text
                            timestamp = it.timestamp
                            setStateEnum(it.readStatus)
                            isDismissed = false
                            setCategory(it.actionType)
                            extra = it.actionParam
                            // This is null when no stored template has that id.
                            this.template = template[it.templateId]
                        }
                    }
				}
		}.success()

	fun List<LocalNotification>.convertItems(realm: Realm?): Result<UiError, List<AppLocalNotification>> =
		if (realm == null) realmProvider.get().use { convertItemsInRealm(this, it) }
		else convertItemsInRealm(this, realm)
}
