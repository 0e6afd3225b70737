package app.connection

import io.realm.RealmObject

/**
 * A match connection kept in the match realm. Resetting the local match data removes them all.
 */
open class ConnectionEntry : RealmObject()
