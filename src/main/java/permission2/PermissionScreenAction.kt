/*
 * Single screen-level action that dismisses the permission screen, carrying no data.
 */
package permission2

sealed class PermissionScreenAction {

    object DismissScreen : PermissionScreenAction()
}
