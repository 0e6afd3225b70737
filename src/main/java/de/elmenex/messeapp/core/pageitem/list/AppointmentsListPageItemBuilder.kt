/*
 * Uses the base builder to create a GlobalSearchPageItem from the injected provider. getValue then
 * limits that item to the stored entity types, but only when that list is non-empty; otherwise the
 * item keeps its own types.
 */
package de.elmenex.messeapp.core.pageitem.list

import io.realm.RealmModel
import javax.inject.Inject
import javax.inject.Provider

class AppointmentsListPageItemBuilder @Inject constructor(provider : Provider<GlobalSearchPageItem>?) : ListPageItemBuilder<AppointmentsListPageItemBuilder, GlobalSearchPageItem, RealmModel>(provider) {
    private var entities: MutableList<GlobalSearchPageItem.EntityType> = mutableListOf()

    override fun getValue(): GlobalSearchPageItem {
        val pageItem = super.getValue()
        if (entities.isNotEmpty()) {
            pageItem.setAllowedEntityTypes(entities)
        }
        return pageItem
    }
}
