/*
 * Builds a GalsaNexItem through the inherited PageItemBuilder flow. setJobOfferId must be called
 * before getValue, which copies the id into the item's entityId.
 */
package app.galsanex

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class GalsaNexBuilder @Inject constructor(
    provider: Provider<GalsaNexItem>?
) : PageItemBuilder<GalsaNexBuilder, GalsaNexItem>(provider) {
    private var jobOfferId: String? = null

    override fun getValue(): GalsaNexItem =
        super.getValue().apply {
            // Fails at build time when no id was set, instead of producing an item without an
            // entity.
            entityId = jobOfferId ?: throw IllegalArgumentException("jobOfferId must be set")
        }

    fun setJobOfferId(jobOfferId: String): GalsaNexBuilder {
        this.jobOfferId = jobOfferId
        return this
    }
}
