/*
 * Builds a PersonDetailPageItem from the provider and stamps it with the person id; setPersonId
 * must be called before getValue, which otherwise throws IllegalArgumentException.
 */
package app.bridabex

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class PersonPageBuilder @Inject constructor(
    pageItemProvider: Provider<PersonDetailPageItem>
) : PageItemBuilder<PersonPageBuilder, PersonDetailPageItem>(pageItemProvider) {

    private var personId: String? = null

    override fun getValue(): PersonDetailPageItem =
        super.getValue().apply {
            entityId = requireNotNull(personId) { "personId must be set" }
        }

    fun setPersonId(personId: String): PersonPageBuilder = apply {
        this.personId = personId
    }
}
