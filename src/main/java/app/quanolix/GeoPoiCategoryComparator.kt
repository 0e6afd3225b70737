/*
 * Sorts GeoPoiCategoryJson items by the currentLocale value of their orderKey, using compareValues
 * on each pair.
 */
package app.quanolix

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson

class GeoPoiCategoryComparator<T> : Comparator<T?> {
    override fun compare(
        a: T?,
        b: T?
    ): Int = compareValues(
        (a as GeoPoiCategoryJson).orderKey.currentLocale, (b as GeoPoiCategoryJson).orderKey.currentLocale
    )
}
