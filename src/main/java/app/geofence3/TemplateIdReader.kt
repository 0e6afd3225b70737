/*
 * Reads the grade of every stored Ticket from Realm and skips null grades; a missing Realm
 * instance yields an empty list.
 */
package app.geofence3

import io.realm.Realm
import javax.inject.Inject
import javax.inject.Provider
import ticket.Ticket

class TemplateIdReader @Inject constructor(private val realmProvider: Provider<Realm>) {
    fun loadTemplateIds(): List<String> {
        return realmProvider.get()?.where(Ticket::class.java)?.findAll()?.mapNotNull { it.grade } ?: emptyList()
    }
}
