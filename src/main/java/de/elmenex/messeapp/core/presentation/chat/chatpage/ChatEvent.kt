/*
 * Two user actions the chat screen passes to ChatViewModel.handleEvent.
 */
package de.elmenex.messeapp.core.presentation.chat.chatpage

sealed class ChatEvent {
    object Refresh : ChatEvent()
    data class CreateMessage(val content: String) : ChatEvent()
}
