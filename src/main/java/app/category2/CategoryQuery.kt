/*
 * Builds badges for the active bindings' categories of one entity type. It reads them from a Realm
 * taken from the provider for each call. Category IDs are resolved through CategoryUtils first,
 * then filtered by the type's name.
 */
package app.category2

import category.Badge
import category.CategoryBinding
import app.entitytype.EntityType
import model.InterestCategory
import app.extensions.copyListFromRealm
import util.CategoryUtils
import io.realm.Realm
import io.realm.kotlin.where
import javax.inject.Inject
import javax.inject.Provider

/**
 * Queries interest categories for a given entity type.
 */
class CategoryQuery @Inject constructor(
    private val realmProvider: Provider<Realm>
) {
    fun queryCategories(
        categoryBindings: List<CategoryBinding>,
        categoryType: EntityType
    ): List<Badge> {
        // use closes the Realm when the block ends, including when an exception is thrown.
        return realmProvider.get().use { realm ->
            val activeBindings = categoryBindings.filter { it.isActive }
            val bindingIds = activeBindings.map { it.category.categoryId }
            val categoryIds = CategoryUtils.resolveCategoryIds(
                realm,
                bindingIds,
                categoryType
            )

            // Results are sorted by orderKey, and categories whose getBadge returns null are left
            // out.
            val badges = realm.where<InterestCategory>()
                .`in`("categoryId", categoryIds)
                .equalTo("categoryTypeName", categoryType.name)
                .sort("orderKey")
                .findAll()
                .mapNotNull { it.getBadge() }

            copyListFromRealm(badges)
        }
    }
}
