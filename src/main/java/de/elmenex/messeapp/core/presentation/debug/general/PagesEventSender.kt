/*
 * Suspends until the channel accepts an event carrying the current permissions.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import debugmenu2.PermissionEvent

suspend fun DebugMenuViewModel.pagesEventSender() {
    channel.send(PermissionEvent.OnDisplayPermissionsClicked(permissions))
}
