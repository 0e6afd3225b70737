package de.elmenex.messeapp.core.realm.module

import io.realm.annotations.RealmModule

/**
 * The Realm schema of the content store ("default.realm"): all model classes of the app.
 */
@RealmModule(allClasses = true)
class DefaultRealmModule
