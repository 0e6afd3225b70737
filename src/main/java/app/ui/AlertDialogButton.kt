/*
 * Pairs a button title's string resource ID with its click action.
 */
package app.ui

data class AlertDialogButton(val titleResId: Int, val onClick: () -> Unit)
