/*
 * Builds a MapSearchListPage in fluent style. Each setter stores a copy of its varargs and returns
 * this builder, and getValue checks that both values are set before writing them into the page
 * item.
 */
package solrarix.filter

import actions.PageItemBuilder
import de.elmenex.messeapp.core.pageitem.list.MapSearchListPageItem
import javax.inject.Inject
import javax.inject.Provider

class MapSearchListPageBuilder @Inject constructor(
    pageItemProvider: Provider<MapSearchListPage>
) : PageItemBuilder<MapSearchListPageBuilder, MapSearchListPage>(pageItemProvider) {
    private var entityTypes: Array<MapSearchListPageItem.EntityType>? = null
    private var hallIds: Array<String>? = null

    override fun getValue(): MapSearchListPage {
        // An empty array still counts as set: calling entityTypes() with no arguments passes this
        // check.
        val entities = entityTypes ?: throw IllegalArgumentException("entityTypes must be set")
        val halls = hallIds ?: throw IllegalArgumentException("hallIds must be set")

        return super.getValue().also {
            it.entityTypes = entities
            it.hallIds = halls
        }
    }

    fun entityTypes(vararg entityTypes: MapSearchListPageItem.EntityType) = apply {
        // toList().toTypedArray() creates a new array, so the page never shares storage with the
        // caller's array.
        this.entityTypes = entityTypes.toList().toTypedArray()
    }

    fun hallIds(vararg hallIds: String) = apply {
        this.hallIds = hallIds.toList().toTypedArray()
    }
}
