package app.conversion

import app.section.LocalNotification
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import repository.Entity

/**
 * A possible conversion of a geofence notification, kept until it is reported: data holds the
 * geofence destination, isPremium marks the variant that counts once the notification is read.
 */
open class LocalConversion : RealmObject(), Entity {
    @PrimaryKey
    lateinit var realmId: String

    lateinit var data: String

    var isPremium: Boolean = false

    var notification: LocalNotification? = null

    override fun getId(): String = realmId
}
