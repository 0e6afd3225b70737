/*
 * Shows one chat conversation: a message input capped at 200 characters with a live counter, a
 * send button, and a chat list page embedded into a container. The arguments must carry a
 * conversationId or an opponentId; if neither is present, commitSuicide is called. Sending passes
 * the text to the view model as a CreateMessage event. The view model's UI state then dims and
 * disables the input while a send is in progress, and puts the last attempted text back after a
 * failed send. While the fragment is resumed, its conversationId is kept in preferences under
 * "activeConversationId".
 */
package de.elmenex.messeapp.core.presentation.chat.chatpage

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.FragmentChatBinding
import de.elmenex.messeapp.core.fragments.BasePageFragment
import app.chat2.ChatState
import app.coroutines.createScope
import app.extensions.isNotNullOrBlank
import app.listutil.PageItemEmbedder
import app.res.ResourceIds
import chatlist.ChatListPage
import de.elmenex.messeapp.core.tools.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The coroutine scope comes from createScope through delegation and is cancelled in onDestroy.
 */
open class ChatFragment : BasePageFragment(), CoroutineScope by createScope("ChatFragment") {

    /**
     * The view model is scoped to this fragment but built with the host activity's default
     * factory.
     */
    private val viewModel: ChatViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    companion object {}

    private lateinit var viewBinding: FragmentChatBinding

    private var conversationId: String? = null
    private var opponentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        conversationId = arguments?.getString("conversationId")
        opponentId = arguments?.getString("opponentId")
        // Either id alone is enough, so conversationId may stay null; onResume then stores null,
        // which SharedPreferences treats as a removal.
        if (conversationId == null && opponentId == null) {
            Log.e("ChatFragment", "either conversationId or opponentId must be set")
            commitSuicide()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = FragmentChatBinding.inflate(inflater, container, false)

        with(viewBinding) {
            sendButton.setOnClickListener { btn ->
                if (!btn.isEnabled) {
                    // Clicks are ignored while the button is disabled, which happens during a send
                    // or when the input is blank.
                    return@setOnClickListener
                }

                val messageInputText = messageInput.text.toString()
                if (messageInputText.isNotNullOrBlank()) {
                    // The text is read into messageInputText before clearing, so the event still
                    // carries it; on failure, observeState restores it from
                    // lastTriedMessageContent.
                    messageInput.text.clear()

                    viewModel.handleEvent(event = ChatEvent.CreateMessage(messageInputText))
                }
            }

            return root
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIds.menu_tags -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The key is removed on pause and written again on resume, so it is only set while this
        // chat is in the foreground.
        AppUtils.getPreferences().edit().remove("activeConversationId").apply()
    }

    override fun onResume() {
        super.onResume()
        AppUtils.getPreferences().edit().putString("activeConversationId", conversationId).apply()
    }

    private fun applyDisabledStyle() {
        viewBinding.charCounter.alpha = 0.4f
        viewBinding.messageInput.alpha = 0.4f
        viewBinding.sendButton.isEnabled = false
        // 100 of 255 gives roughly 39% opacity, matching the disabled look used in
        // updateSendButtonState.
        viewBinding.sendButton.background.alpha =
            100 // Adjust alpha if needed (0-255, 255 is fully opaque)
    }

    private fun applyEnabledStyle() {
        // Reset alpha
        viewBinding.messageInput.alpha = (1f)
        viewBinding.charCounter.alpha = (1f)

        viewBinding.sendButton.isEnabled = (true)

        viewBinding.sendButton.background.alpha = (255) // Fully opaque
    }

    private fun observeState() {
        viewModel.getUiState().observe(viewLifecycleOwner) { uiState: ChatState ->
            uiState.displayStateMessage(context = requireContext())
            // Each state emission re-applies either the disabled or the enabled style, so input
            // stays locked while a message is being sent.
            if (uiState.isSendingMessage) {
                applyDisabledStyle()
            } else {
                applyEnabledStyle()
            }

            // Restores the last message into the input once the failure event is consumed
            uiState.failedSendingMessage?.consume { content: Boolean ->
                if (content) {
                    viewBinding.messageInput.setText(uiState.lastTriedMessageContent)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs here because viewLifecycleOwner is only available once onCreateView has
        // returned a view.
        observeState()

        val pageListEmbeddingManager = PageItemEmbedder(
            lifecycleOwner = activity,
            fragmentManager = childFragmentManager
        )

        // Embed the chat list page
        val chatListPage = pageManager.chatListPage()
            .build()
            .apply { parentChatFragmentTag = requireNotNull(tag) }

        // The embedded list receives this fragment's tag as parentChatFragmentTag; requireNotNull
        // throws if the fragment was added without a tag.
        pageListEmbeddingManager.embedPage(
            pageItem = chatListPage,
            containerId = ResourceIds.chatListContainer
        )


        //Text Counter
        val editText = viewBinding.messageInput

        // Update counter
        fun TextWatcher.updateCounter() {
            // The limit matches the LengthFilter below, so 37 typed characters show as "37 / 200".
            val charCount = viewBinding.messageInput.length()
            val maxCharCount = 200
            viewBinding.charCounter.text =
                String.format("%d / %d", charCount, maxCharCount)
        }

        fun TextWatcher.updateSendButtonState() {
            // isBlank treats whitespace-only input such as "   " as empty, so the button stays
            // disabled for it.
            val isTextEmpty = viewBinding.messageInput.text.isBlank()
            val colorDrawable = viewBinding.sendButton.background

            // Set colors based on text input
            if (isTextEmpty || viewModel.getUiState().value?.isSendingMessage == true) {
                // Change colors and disable button
                viewBinding.sendButton.isEnabled = (false)
                colorDrawable.alpha = (100)
            } else {
                // Change colors and enable button
                viewBinding.sendButton.isEnabled = (true)
                colorDrawable.alpha = (255)
            }
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Both helpers are TextWatcher extensions, so they can be called inside this
                // object and also directly on textWatcher below.
                updateCounter()
                updateSendButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        }

        // These calls set the counter to "0 / 200" and disable the button for empty input before
        // any typing happens.
        textWatcher.updateCounter()
        textWatcher.updateSendButtonState()

        editText.addTextChangedListener(textWatcher)
        // Assigning filters replaces any existing ones; with LengthFilter(200), input stops at 200
        // characters, so the counter never goes past 200.
        editText.filters =
            arrayOf(InputFilter.LengthFilter(200))
        editText.requestFocus()
    }
}
