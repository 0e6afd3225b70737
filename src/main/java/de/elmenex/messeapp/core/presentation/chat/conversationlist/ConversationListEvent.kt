/*
 * Requests the conversation list handles: load the first page, or the next.
 */
package de.elmenex.messeapp.core.presentation.chat.conversationlist

sealed class ConversationListEvent {
    object Load : ConversationListEvent()
    object LoadMore : ConversationListEvent()
}
