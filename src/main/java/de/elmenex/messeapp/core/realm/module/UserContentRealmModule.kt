package de.elmenex.messeapp.core.realm.module

import app.data.entity.ArticleEntity
import app.data.entity.EntityRecord
import io.realm.annotations.RealmModule

/**
 * The Realm schema of the user-content store ("user_content.realm"): the records of favourites,
 * notes and read state, with their entries.
 */
@RealmModule(classes = [EntityRecord::class, ArticleEntity::class])
class UserContentRealmModule
