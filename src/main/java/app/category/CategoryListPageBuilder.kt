/*
 * Builds a CategoryListPage from the injected provider and sets the category type and categorized
 * item id on it. Both setters return this so calls can be chained, and getValue refuses to return
 * a page unless both were given.
 */
package app.category

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder
import app.entitytype.EntityType
import model.InterestCategory
import javax.inject.Inject
import javax.inject.Provider

class CategoryListPageBuilder @Inject constructor(pageItemProvider: Provider<CategoryListPage>) :
    ListPageItemBuilder<CategoryListPageBuilder, CategoryListPage, InterestCategory>(pageItemProvider) {

    private var categoryType: EntityType? = null

    private var categorizedItemId: String? = null

    fun withCategoryType(categoryType: EntityType): CategoryListPageBuilder {
        this.categoryType = categoryType
        return this
    }

    fun withCategorizedItemId(categorizedItemId: String): CategoryListPageBuilder {
        this.categorizedItemId = categorizedItemId
        return this
    }

    override fun getValue(): CategoryListPage {
        // The page instance is created first, so a missing value throws only after the page has
        // been obtained.
        val pageItem = super.getValue()
        // A missing category type or item id throws IllegalArgumentException rather than leaving
        // the page's lateinit fields unset.
        pageItem.categoryType = categoryType ?: throw IllegalArgumentException("category type must be set")
        pageItem.categorizedItemId = categorizedItemId ?: throw IllegalArgumentException("categorizedItemId must be set")
        return pageItem
    }
}
