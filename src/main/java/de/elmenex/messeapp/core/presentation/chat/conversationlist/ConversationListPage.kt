/*
 * Shows the user's chat conversations as a list page whose loading is done by a
 * ConversationListFragment nested inside a parent fragment. createFragment builds and keeps that
 * fragment; fetchData and fetchNextPage find it through parentFragmentTag and fragmentTag and
 * register a listener that stores the "more" flag and forwards conversations to the data callback.
 * populateState then reports that flag as dirty. bindCell stores the current profile id, which
 * findOtherMember needs, so onItemClick relies on a cell having been bound first.
 */
package de.elmenex.messeapp.core.presentation.chat.conversationlist

import actions.AppComponent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listengine.state.ItemCounter
import de.elmenex.di.R
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.pageitem.list.ListPageItem.DataCallback
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import de.elmenex.messeapp.core.view.IconView
import javax.inject.Inject
import match.backend.UserProfileStore
import sponsor.banner.SponsorBannerManager

class ConversationListPage @Inject constructor(
    pageManager: AppComponent,
    bannerHandler: SponsorBannerManager,
    private val userProfileHelper: UserProfileStore,
) : ListPageItem<Conversation>(pageManager, bannerHandler) {

    /**
     * Rewritten on every bindCell from the stored user profile; reading it before any cell is
     * bound throws.
     */
    private lateinit var userProfileId: String

    private val trackingData = TrackingParams()
    override fun getTrackingInfo(): TrackingParams = trackingData
    override fun getTrackingPageId(): String = ContentType.CHAT.toString()
    override fun getTrackingSection(): String = ScreenName.NETWORKING.toString()
    override fun getTrackingTab(): String = ScreenType.LIST.toString()

    override var title: String?
        get() = AppUtils.resString(R.string.t_conversations)
        set(value) { super.title = value }
    override fun isMultiSelect() = false

    /**
     * Last "more" flag from the fragment listener, so the list state knows whether another page
     * can be requested.
     */
    private var hasMore = false
    /**
     * Must be assigned before any fetch, because findListFragment reads it and an unassigned
     * lateinit throws.
     */
    lateinit var parentFragmentTag: String

    override fun populateState(listInfo: ItemCounter) {
        listInfo.apply {
            dirty = hasMore
            baseCount = data.size
        }
    }
    override fun getDataSource(): Nothing? = null

    override fun createFragment(): Fragment {
        val arguments = buildArgs()
        // The fragment is stored in listFragment as well as returned.
        val fragment = ConversationListFragment_.builder().arg(arguments).build()
        listFragment = fragment
        return fragment
    }

    override fun fetchData(dataCallback: DataCallback<Conversation>?, query: String?) {
        // If either fragment is missing, the method returns without calling the callback.
        val fragment = findListFragment() ?: return
        // Only registers the listener and dispatches no event, so the first batch comes from the
        // fragment's own loading.
        fragment.setListener { conversations: List<Conversation>, more: Boolean ->
            hasMore = more
            dataCallback?.onDataLoaded(conversations)
        }
    }

    override fun fetchNextPage(dataCallback: DataCallback<Conversation>?, query: String?) {
        val fragment = findListFragment() ?: return
        // The listener is replaced before LoadMore is dispatched, so the next result goes to this
        // callback.
        fragment.setListener { conversations: List<Conversation>, more: Boolean ->
            hasMore = more
            dataCallback?.onDataLoaded(conversations)
        }
        fragment.dispatchEvent(ConversationListEvent.LoadMore)
    }

    override fun close() {}
    override fun init() {}

    override fun getLayoutResForClass(classObj: Class<out Conversation>) = R.layout.layout_conversation_list_item

    override fun bindCell(view: View, data: Conversation) {
        // A profile without an id leaves the cell's views untouched.
        userProfileId = userProfileHelper.requireUserProfile().id ?: return
        val otherContact = data.findOtherMember()

        view.findViewById<TextView>(R.id.cupName)?.text = otherContact.name
        view.findViewById<TextView>(R.id.cupDescription)?.text = data.mostRecentMessage

        // Initials serve as the placeholder while the picture loads or when there is none.
        view.findViewById<IconView>(R.id.cupImage)?.setIconWithPlaceHolder(otherContact.pictureUrl, otherContact.buildAvatarInitials())

        view.findViewById<ImageView>(R.id.cupLike)
    }

    override fun onItemClick(view: View, data: Conversation) {
        // The page title is the other member's name, and the conversation id is set after build
        // but before openPage.
        val item = pageManager.chatPageBuilder()
            .withTitle(data.findOtherMember().name)
            .build()
            .apply { conversationId = data.id }

        item.openPage()
    }

    /**
     * Looks up the list fragment hosted inside the parent fragment.
     */
    private fun findListFragment(): ConversationListFragment? {
        // Two-step lookup: the parent fragment in the activity, then the list fragment among its
        // children; a miss at either step yields null.
        val root = getCurrentActivity()?.supportFragmentManager?.findFragmentByTag(parentFragmentTag)
        val ft = root?.childFragmentManager?.findFragmentByTag(fragmentTag)
        return ft as? ConversationListFragment
    }

    // Upper-case initials of the first and the last name part
    private fun User.buildAvatarInitials(): String {
        // The empty check guards first() in the single-part branch below.
        if (name.isEmpty()) return ""
        val names = name.split(" ")
        val shortened: Pair<String, String> = if (names.size == 1) {
            names[0].first().toString().uppercase() to ""
        } else {
            // A leading space gives an empty first part, so " ben" becomes "B"; "anna berg" gives
            // "AB", and a trailing space gives a blank last part that adds nothing.
            names[0].firstOrNull()?.uppercase().orEmpty() to names.last()
                .takeIf { it.isNotBlank() }
                ?.let { it.first().toString().uppercase() }
                .orEmpty()
        }
        return shortened.first + shortened.second
    }

    /**
     * first throws when every member has the current user's id.
     */
    private fun Conversation.findOtherMember(): User = members.first { it.id != userProfileId }

    companion object
}
