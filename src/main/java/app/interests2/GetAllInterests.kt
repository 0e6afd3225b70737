/*
 * Loads every OrderedInterest from the current activity's Realm sorted by orderNumber, or an empty
 * list when no activity or Realm exists.
 */
package app.interests2

import app.config.ScreenHost
import model.OrderedInterest
import javax.inject.Inject

class GetAllInterests @Inject constructor(private val contextProvider: ScreenHost) {
    fun getAllInterests(): List<OrderedInterest> {

        return contextProvider.activity?.realm
            ?.where(OrderedInterest::class.java)
            ?.sort("orderNumber")
            ?.findAll()
            ?: emptyList()

    }
}
