/*
 * Turns the shared chat view model's message state into list rows for a paged list. Once a
 * listener is set and a view exists, observeMessages registers a single LiveData observer. Each
 * non-loading state is mapped by toMessageItemList into own or other message items, and
 * insertDateHeaders then adds day headers. The result goes to the listener together with a
 * has-more flag. The isObserving flag ties registration to the view lifecycle: onDestroyView
 * clears it, so the next onViewCreated observes again.
 */
package chatlist

import app.listutil.PageListFragment
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.ListFragmentBinding
import app.extensions.isSameDay
import app.extensions.isToday
import app.res.ResourceIds
import app.res.StringIds
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import de.elmenex.messeapp.core.presentation.chat.chatpage.ChatEvent
import de.elmenex.messeapp.core.presentation.chat.chatpage.ChatViewModel
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import java.util.Date
import java.util.SortedSet
import javax.inject.Inject
import match.backend.UserProfileStore
import org.androidannotations.annotations.EFragment

@EFragment(resName = "fragment_recyclerview")
open class ChatListFragment : PageListFragment<ChatItem>() {

    @Inject
    lateinit var userProfileHelper: UserProfileStore

    companion object {
        private const val TAG = "MessageList"
    }

    /**
     * Scoped to the parent fragment, so this fragment and its parent share one ChatViewModel;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: ChatViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )

    private var isObserving = false

    private var listener: ((items: List<ChatItem>, hasMore: Boolean) -> Unit)? = null

    /**
     * Adds a header after the last item of each day, labeled with that item's day. For days A, A,
     * B the result is A1, A2, header(A), B1, with header(B) added only when the view model reports
     * no nextToken.
     */
    private fun insertDateHeaders(messages: List<MessageItem>): List<ChatItem> {
        val messagesWithHeaders = mutableListOf<ChatItem>()
        var prevItem: MessageItem? = null
        messages.forEach { item ->
            if (prevItem != null && !item.createdAt.isSameDay(prevItem!!.createdAt)) {
                messagesWithHeaders += DateHeaderItem(formatDate(prevItem!!.createdAt))
            }
            messagesWithHeaders += item
            prevItem = item
        }

        val hasMore = viewModel.getUiState().value?.nextToken != null
        if (!hasMore && prevItem != null) {
            messagesWithHeaders += DateHeaderItem(formatDate(prevItem!!.createdAt))
        }
        return messagesWithHeaders
    }

    private fun observeMessages(callback: (items: List<ChatItem>, hasMore: Boolean) -> Unit) {
        // At most one observer is registered per view; while one is active, a later callback is
        // not registered and the first one stays in use.
        if (isObserving) return

        isObserving = true
        viewModel.getUiState().observe(
            viewLifecycleOwner,
            FunctionObserver { state ->
                if (state.isLoading) {
                    Log.i(TAG, "loading messages ...")
                }
                val chatItems = toMessageItemList(state.messages)
                // Loading states are only logged; rows reach the callback once loading ends, and
                // again on every later non-loading state.
                if (!state.isLoading) {
                    callback.invoke(insertDateHeaders(chatItems), state.nextToken != null)
                }
            }
        )
    }

    private fun toMessageItemList(messages: SortedSet<Message>): List<MessageItem> {
        val list = mutableListOf<MessageItem>()
        val loginInfo = userProfileHelper.loadUserProfile()
        // With no stored profile, -1 is compared instead, so every message becomes an
        // OtherMessageItem unless its userId equals -1.
        val ownUserId = loginInfo?.id ?: -1
        messages.forEach { message ->
            list += if (message.userId == ownUserId) OwnMessageItem(
                id = message.id,
                content = message.content,
                createdAt = message.createdAt
            ) else OtherMessageItem(
                id = message.id,
                content = message.content,
                createdAt = message.createdAt
            )
        }
        return list
    }

    private fun formatDate(date: Date): String {
        // Today's messages get the resource label; other days use the shared date format.
        return if (date.isToday()) {
            AppUtils.resString(ResourceIds.todayLabel)
        } else {
            DateFormatter.getDateFormat().format(date)
        }
    }

    fun sendEvent(event: ChatEvent) {
        viewModel.handleEvent(event)
    }

    fun setListener(listener: (items: List<ChatItem>, hasMore: Boolean) -> Unit) {
        this.listener = listener
        // Without a view, onViewCreated registers the stored listener later.
        if (view != null) observeMessages(listener)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        isObserving = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.let { observeMessages(it) }

        val binding = ListFragmentBinding.bind(view)
        // A parent that is not a ViewGroup leaves the background unchanged.
        val toolbarParent = binding.toolbarContainer.parent as? ViewGroup
        toolbarParent?.setBackgroundResource(StringIds.chatListBackground)
    }
}
