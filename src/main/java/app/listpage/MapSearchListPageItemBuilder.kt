/*
 * Adds no setters of its own; it only binds the generic page item builder to
 * MapSearchListPageItem, which is created through the injected provider.
 */
package app.listpage

import actions.PageItemBuilder
import de.elmenex.messeapp.core.pageitem.list.MapSearchListPageItem
import javax.inject.Inject
import javax.inject.Provider

class MapSearchListPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<MapSearchListPageItem>
) : PageItemBuilder<MapSearchListPageItemBuilder, MapSearchListPageItem>(
    pageItemProvider
)
