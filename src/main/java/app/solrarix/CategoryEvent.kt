/*
 * Lists the category actions that GmSolraRixViewModel.onEvent dispatches to handlers.
 */
package app.solrarix

sealed class CategoryEvent{
    data class SelectPoiRootCategory(val rootCatId: String?): CategoryEvent()
    data class SelectPoiChildCategory(val childCatId: String): CategoryEvent()
    object ClearSelection:CategoryEvent()
}
