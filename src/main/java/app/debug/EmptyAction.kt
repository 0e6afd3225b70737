/*
 * Shared do-nothing callback, used as a default where no action is needed.
 */
package app.debug

internal val EmptyAction: () -> Unit = { }
