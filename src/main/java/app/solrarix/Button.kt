/*
 * Pairs a visible label with the action run on click.
 */
package app.solrarix

data class Button(val text: String , val onClicked: () -> Unit)
