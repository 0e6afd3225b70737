/*
 * Suspends until the channel accepts the permission close event.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import debugmenu2.PermissionEvent

suspend fun DebugMenuViewModel.navigationItemsSecondEventSender() {
    channel.send(PermissionEvent.OnCloseClicked)
}
