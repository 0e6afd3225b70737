/*
 * Adds one optional stand id to the list page builder and applies it when the page is built.
 */
package de.elmenex.messeapp.core.pageitem.list

import io.realm.RealmModel
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the list of everything linked to one stand.
 */
class StandItemListPageBuilder @Inject constructor(pageProvider: Provider<StandItemListPage>) :
    ListPageItemBuilder<StandItemListPageBuilder, StandItemListPage, RealmModel>(pageProvider) {

    private var standId: String? = null

    /**
     * A null id leaves the page's stand ids as super.getValue() set them.
     */
    override fun getValue(): StandItemListPage = super.getValue().apply {
        standId?.let { setStandIds(arrayOf(it)) }
    }

    /**
     * Returns this builder so calls chain; a later call replaces the earlier id.
     */
    fun standId(standId: String?): StandItemListPageBuilder = apply { this.standId = standId }
}
