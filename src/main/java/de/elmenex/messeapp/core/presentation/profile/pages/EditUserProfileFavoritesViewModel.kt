/*
 * Groups exhibitors under the interest categories whose ids are requested. Both queries read from
 * the Realm of AppGlobals' cached logger activity and return an empty list when the activity or
 * its realm is null. groupItemsByInterest builds one bucket per matching category and files each
 * exhibitor into every requested category it is bound to. It then drops the empty buckets.
 */
package de.elmenex.messeapp.core.presentation.profile.pages

import app.res.AppGlobals
import viewmodels.BaseViewModel
import model.InterestCategory
import app.exhibitor.Exhibitor
import io.realm.Sort
import io.realm.kotlin.where
import javax.inject.Inject
import realmquery.findIn
import util.CategoryUtils

class EditUserProfileFavoritesViewModel @Inject constructor() : BaseViewModel<Nothing>() {

    private fun queryFavoriteItems(matchingCategories: Set<String>): List<Exhibitor> {
        return AppGlobals.cache.logger.activity?.getRealm()?.let { realm ->
            val fields = listOf("categoryBindings", "category", "categoryId").toTypedArray()
            realm.where<Exhibitor>()
                .findIn(
                    CategoryUtils.joinFields(*fields),
                    matchingCategories.toTypedArray()
                )
                .sort(arrayOf("level", "orderKey"), arrayOf(Sort.DESCENDING, Sort.ASCENDING))
                .findAll()
        }
            ?: return emptyList()
    }

    private fun queryMatchingCategories(
        matchingCategories: Set<String>
    ): List<InterestCategory> = AppGlobals.cache.logger.activity?.getRealm()?.let { realm ->
        realm.where<InterestCategory>()
            .equalTo("categoryTypeName", "MATCH")
            .equalTo("synthetic", false)
            .findIn("categoryId", matchingCategories.toTypedArray())
            .sort("orderKey")
            .findAll()
    } ?: emptyList()

    fun groupItemsByInterest(interests: Set<String>): Map<String, Pair<String, MutableList<Exhibitor>>> {
        val categories = queryMatchingCategories(interests)
        val favoriteItems = queryFavoriteItems(interests)

        // Map each category id to its name and an empty item list
        val resultMap = categories.associate { category ->
            category.categoryId to Pair(category.name, mutableListOf<Exhibitor>())
        }

        // Add favorite items to their respective categories
        favoriteItems.forEach { item ->
            item.categoryBindings
                .mapNotNull { it.category.categoryId }
                .forEach { categoryId ->
                    resultMap[categoryId]?.second?.add(item)
                }
        }

        // Filter out categories that have no items
        return resultMap.filterValues { it.second.isNotEmpty() }
    }

    companion object
}
