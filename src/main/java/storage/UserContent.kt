package storage

import app.data.entity.EntityRecord
import app.res.AppGlobals
import io.realm.Realm
import model.EntityKind
import util.CategoryUtils

/**
 * The user's record of the entity with id contentId. With create, a missing record is made for the
 * kind of entity that holds this id in the app's data. Throws IllegalArgumentException without a
 * realm or id, or when no entity has the id.
 */
fun findUserContent(realm: Realm?, contentId: String?, create: Boolean): EntityRecord? {
    requireNotNull(realm) { "no user realm" }
    requireNotNull(contentId) { "no user content id" }
    realm.where(EntityRecord::class.java).equalTo("relatedEntityRealmId", contentId).findFirst()?.let { return it }
    if (!create) {
        return null
    }
    val kind = Realm.getInstance(AppGlobals.cache.realmConfig).use { appRealm ->
        EntityKind.values().firstOrNull { kind ->
            val entityClass = CategoryUtils.getEntityClass(kind)
            entityClass != null && appRealm.where(entityClass).equalTo("realmId", contentId).count() > 0
        }
    } ?: throw IllegalArgumentException("no entity with id $contentId")
    if (realm.isInTransaction) {
        return CategoryUtils.createEntityRecord(realm, kind, contentId)
    }
    var record: EntityRecord? = null
    realm.executeTransaction { record = CategoryUtils.createEntityRecord(it, kind, contentId) }
    return record
}
