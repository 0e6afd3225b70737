package de.elmenex.messeapp.core.pageitem.list

import io.realm.d1_2
import javax.inject.Inject
import javax.inject.Provider

class AppointmentsListPageItemBuilder @Inject constructor(provider : Provider<GlobalSearchPageItem>?) : ListPageItemBuilder<AppointmentsListPageItemBuilder, GlobalSearchPageItem, d1_2>(provider) {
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
