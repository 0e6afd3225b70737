/*
 * Builds a ContactDetailPageItem whose entityId is the id passed to setSotUserId; getValue throws
 * IllegalArgumentException if that setter was not called first.
 */
package app.bridabex

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class BridaBexItemBuilder @Inject constructor(
    pageItemProvider: Provider<ContactDetailPageItem>
) : PageItemBuilder<BridaBexItemBuilder, ContactDetailPageItem>(pageItemProvider) {

    private var sotUserId: String? = null

    fun setSotUserId(sotUserId: String): BridaBexItemBuilder = apply {
        this.sotUserId = sotUserId
    }

    override fun getValue(): ContactDetailPageItem = super.getValue().apply {
        // The id is applied after the base item is built, so any entityId set by the base builder
        // is replaced.
        entityId = sotUserId ?: throw IllegalArgumentException("sotUserId must be set")
    }
}
