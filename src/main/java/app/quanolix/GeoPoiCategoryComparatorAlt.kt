/*
 * Uses the same orderKey.currentLocale ordering as GeoPoiCategoryComparator, but declares
 * non-nullable elements.
 */
package app.quanolix

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson

class GeoPoiCategoryComparatorAlt<T> : Comparator<T> {
    /**
     * Each argument is cast to GeoPoiCategoryJson, so any element of another type throws
     * ClassCastException.
     */
    override fun compare(packId1: T, packId2: T): Int {
        return compareValues(
            (packId1 as GeoPoiCategoryJson).orderKey.currentLocale,
            (packId2 as GeoPoiCategoryJson).orderKey.currentLocale
        )
    }
}
