/*
 * Collects an optional channel id and category, tag, excluded-tag and filter lists through
 * chainable setters. getValue then wraps them in a PoiDomainDto on the provided PoiPageItem.
 */
package errors

import actions.PageItemBuilder
import app.entitytype.PoiDomainDto
import javax.inject.Inject
import javax.inject.Provider
import dordator.RealmLink

class PoiPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<PoiPageItem>
) : PageItemBuilder<PoiPageItemBuilder, PoiPageItem>(pageItemProvider) {

    /**
     * Unlike ChannelPageItemBuilder, a missing channel id is allowed here and is passed on as
     * null.
     */
    private var channelId: String? = null
    private var categories: List<String> = emptyList()
    private var tags: List<String> = emptyList()
    private var excludedTags: List<String> = emptyList()
    private var filters: List<RealmLink> = emptyList()

    override fun getValue(): PoiPageItem {
            val item = super.getValue()
            // Arguments go to PoiDomainDto by position, so their order must match its constructor.
            item.poi = PoiDomainDto(this.channelId, this.categories, this.tags, this.excludedTags, this.filters)
            return item
        }

    fun setChannelId(channelId: String?): PoiPageItemBuilder {
        this.channelId = channelId
        return this
    }

    /**
     * Each list setter turns null into an empty list, e.g. setTags(null) leaves tags as
     * emptyList(), so the DTO never receives null lists.
     */
    fun setExcludedTags(tags: List<String>?): PoiPageItemBuilder {
        this.excludedTags = tags ?: emptyList()
        return this
    }

    fun setTags(tags: List<String>?): PoiPageItemBuilder {
        this.tags = tags ?: emptyList()
        return this
    }

    fun setFilters(tags: List<RealmLink>?): PoiPageItemBuilder {
        this.filters = tags ?: emptyList()
        return this
    }

    fun setCategories(categories: List<String>?): PoiPageItemBuilder {
        this.categories = categories ?: emptyList()
        return this
    }

}
