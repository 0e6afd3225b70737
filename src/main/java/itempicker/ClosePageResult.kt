/*
 * Result of closing the picker page: a failure, or a success carrying the selected IDs.
 */
package itempicker

sealed interface ClosePageResult {

    object ClosePageFailure : ClosePageResult
    data class ClosePageSuccess(
        val selectedItemIds: List<String>,
    ) : ClosePageResult
}
