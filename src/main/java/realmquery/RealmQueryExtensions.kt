package realmquery

import io.realm.RealmQuery

/**
 * Restricts the query to objects whose string field holds one of the given values.
 */
fun <T> RealmQuery<T>.findIn(fieldName: String, values: Array<String>): RealmQuery<T> =
    `in`(fieldName, values)
