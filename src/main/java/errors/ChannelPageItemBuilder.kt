/*
 * Builds a ChannelPageItem from the injected provider and copies in a channel id, which must be
 * set first.
 */
package errors

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class ChannelPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<ChannelPageItem>
) : PageItemBuilder<ChannelPageItemBuilder, ChannelPageItem>(pageItemProvider) {

    private var channelId: String? = null

    override fun getValue(): ChannelPageItem {
            // Fails before any item is obtained when setChannelId was never called.
            val nonNullChannelId = channelId ?: throw IllegalArgumentException("channelId must be set")

            val item = super.getValue()
            item.channelId = nonNullChannelId

            return item
        }

    /**
     * Returns the builder so calls can be chained.
     */
    fun setChannelId(channelId: String): ChannelPageItemBuilder {
        this.channelId = channelId
        return this
    }

}
