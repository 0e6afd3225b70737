package de.elmenex.messeapp.core.pageitem.list

import bradaro.Stand
import category.Badge

/**
 * Only type, title, subtitle, url and stands must be passed; the flags default to false, and
 * badges and hallDisplayName default to null.
 */
data class MapSearchItem(val type: MapSearchListPageItem.EntityType,
                         val title: String,
                         val subtitle: String?,
                         val url: String?,
                         val isFavorite: Boolean = false,
                         val hasTrademarks : Boolean= false,
                         val hasProducts : Boolean= false,
                         val hasNewsItems : Boolean= false,
                         val badges: List<Badge>? = null,
                         val hallDisplayName: String? = null,
                         val stands: List<Stand>,
                         val searchString: String? = ""
)
