package chat

import actions.PageItemBuilder
import de.elmenex.messeapp.core.presentation.chat.conversationlist.ConversationListPage
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the conversation list of a tab page; the list finds its fragment inside the fragment
 * tagged parentTag.
 */
class ChatListItem @Inject constructor(pageProvider: Provider<ConversationListPage>) :
    PageItemBuilder<ChatListItem, ConversationListPage>(pageProvider) {

    private var parentTag: String? = null

    fun withParentTag(parentTag: String?): ChatListItem {
        this.parentTag = parentTag
        return this
    }

    override fun getValue(): ConversationListPage = super.getValue().apply {
        parentTag?.let { parentFragmentTag = it }
    }
}
