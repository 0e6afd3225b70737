/*
 * Shared text callback that discards its argument, used as onSave's default.
 */
package app.debug

internal val IgnoreTextAction: (String) -> Unit = { }
