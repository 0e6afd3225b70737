/*
 * Rationale actions: dismiss it, or toggle whether its warning message shows.
 */
package permission2

sealed class RationaleAction {

    object DismissRationale : RationaleAction()

    data class UpdateRationaleWarning(val shouldShowRationalWarningMessage: Boolean) :
        RationaleAction()
}
