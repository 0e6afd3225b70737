/*
 * Shows a paged conversation list and hands its contents to one callback the caller sets.
 * Observation starts in setListener if a view exists, otherwise in onViewCreated, and stays at one
 * observer per view until onDestroyView. After each finished load the callback gets the items and
 * whether a next page token exists.
 */
package de.elmenex.messeapp.core.presentation.chat.conversationlist

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import org.androidannotations.annotations.EFragment
import app.listutil.PageListFragment

@EFragment(resName = "fragment_recyclerview")
open class ConversationListFragment :
    PageListFragment<Conversation>() {

    private val viewModel: ConversationListViewModel by viewModels()
    private var isObserving = false

    fun dispatchEvent(event: ConversationListEvent) {
        viewModel.onEvent(event)
    }

    private var listener: ((items: List<Conversation>, hasMore: Boolean) -> Unit)? = null

    private fun observeState(listener: (items: List<Conversation>, hasMore: Boolean) -> Unit) {
        if (isObserving) return
        isObserving = true

        // The observer is bound to the view lifecycle, so it needs a view and ends with it. It
        // calls the listener field rather than the parameter, so a later setListener swaps the
        // callback without adding a second observer.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            if (state.isLoading) Log.i("ConversationList", "loading conversations ...")
            state.displayStateMessage(requireContext())
            val items = state.items.toList()
            if (!state.isLoading) this.listener?.invoke(items, state.nextToken != null)
        }
    }

    fun setListener(listener: (items: List<Conversation>, hasMore: Boolean) -> Unit) {
        this.listener = listener
        if (view != null) observeState(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next view's onViewCreated subscribe again.
        isObserving = false
    }

    override fun onResume() {
        super.onResume()
        if (!isCreated) {
            viewModel.onEvent(ConversationListEvent.Load)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.let { observeState(it) }
    }

    companion object
}
