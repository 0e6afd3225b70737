package de.elmenex.messeapp.core.pageitem.list

import io.realm.RealmModel
import javax.inject.Inject
import javax.inject.Provider

class AppointmentsListPageItemBuilder @Inject constructor(provider : Provider<GlobalSearchPageItem>?) : ListPageItemBuilder<AppointmentsListPageItemBuilder, GlobalSearchPageItem, RealmModel>(provider) {
    private var entities: MutableList<GlobalSearchPageItem.EntityType> = mutableListOf()

    override fun build(): GlobalSearchPageItem {
        val d = super.build() as GlobalSearchPageItem
        // An empty list leaves the page item's own allowedEntityTypes in place.
        if (entities.isNotEmpty()) {
            d.allowedEntityTypes = entities
        }
        return d
    }
}
