/*
 * Adapts the chat list to the generic list page: it creates the ChatListFragment, supplies a
 * layout per row type, binds message and header rows, and reports tracking names. Data does not
 * come from a data source. Instead, fetchData and fetchNextPage look up the nested fragment and
 * hand it a listener, which receives rows and a has-more flag whenever the fragment's observed
 * state settles. The latest flag is stored in isLastPage and exposed through populateState.
 * parentChatFragmentTag must be set before any fetch, since the lookup reads it.
 */
package chatlist

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.layout.ItemPair
import app.layout.PaddingHolder
import app.listengine.state.ItemCounter
import app.res.DrawableIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import actions.AppComponent
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.presentation.chat.chatpage.ChatEvent
import de.elmenex.messeapp.core.tools.DateFormatStyle
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import sponsor.banner.SponsorBannerManager

class ChatListPage @Inject constructor(
    pageManager: AppComponent,
    bannerHandler: SponsorBannerManager
) : ListPageItem<ChatItem>(
    pageManager,
    bannerHandler
), RecyclerListAdapter.Callbacks {

    companion object {}

    lateinit var parentChatFragmentTag: String

    private val chatListTrackingName: String =
        AnalyticsTracker.ScreenName.CHAT_LIST.toString()
    private val listTrackingName: String =
        AnalyticsTracker.ScreenType.LIST.toString()
    private val chatTrackingName: String =
        AnalyticsTracker.ContentType.CHAT.toString()
    private val trackingInfo = TrackingParams()


    /**
     * Holds the hasMore value last reported by the fragment listener, not its negation.
     */
    private var isLastPage: Boolean = false

    /**
     * Looks up the parent fragment by tag in the activity, then this page's fragment in the
     * parent's child manager. Returns null if either is missing, and in that case fetches never
     * call back.
     */
    private fun findChatListFragment(): ChatListFragment? {
        val parentChatFragment =
            getCurrentActivity()?.supportFragmentManager?.findFragmentByTag(parentChatFragmentTag)
        return parentChatFragment?.childFragmentManager?.findFragmentByTag(fragmentTag) as? ChatListFragment
    }


    override fun getLayoutResForClass(itemClass: Class<out ChatItem>): Int {
        return when {
            // The checks use isAssignableFrom in order, so subclasses map to their parent's
            // layout; any other ChatItem class throws.
            OwnMessageItem::class.java.isAssignableFrom(itemClass) -> ResourceIdsPrimary.ownMessageLayout
            OtherMessageItem::class.java.isAssignableFrom(itemClass) -> ResourceIdsPrimary.otherMessageLayout
            DateHeaderItem::class.java.isAssignableFrom(itemClass) -> ResourceIdsPrimary.dateHeaderLayout
            else -> throw IllegalArgumentException("unsupported item class: $itemClass")
        }
    }

    override fun populateState(listInfo: ItemCounter) {
        listInfo.baseCount = data.size
        // dirty receives the most recent hasMore flag.
        listInfo.dirty = isLastPage
    }

    override fun createFragment(): Fragment {
        // The built fragment is kept in listFragment as well as being returned.
        listFragment = ChatListFragment_.builder()
            .arg(buildArgs())
            .build()
        return listFragment
    }

    override fun getCellFactory(itemClass: Class<out ChatItem>): PaddingHolder? = null

    override fun fetchData(
        callback: DataCallback<ChatItem>?,
        search: String?,
    ) {

        // The search text is ignored; rows arrive later through the listener, possibly more than
        // once as the observed state changes.
        findChatListFragment()?.setListener { items, hasMore ->
            isLastPage = hasMore
            callback?.onDataLoaded(items)
        }
    }

    override fun getDrawableRes(itemClass: Class<out ChatItem>): Int = 0

    override fun getIdResources() = setOf(ResourceIds2.chatListId)

    override fun bindCell(view: View, data: ChatItem) {

        when (data) {
            is OtherMessageItem -> {
                // Each lookup uses !!, so a layout missing these ids throws a
                // NullPointerException.
                view.findViewById<TextView>(ResourceIds2.messageText)!!.text = data.content
                view.findViewById<TextView>(ResourceIds2.messageTime)!!.text = DateFormatter.formatToString(
                    data.createdAt, DateFormatStyle.NONE, DateFormatStyle.SHORT)
            }
            is OwnMessageItem -> {
                val timeTextView = view.findViewById<TextView>(ResourceIds2.messageTime)!!
                val imageView = view.findViewById<ImageView>(ResourceIds2.messageStatus)!!

                // status is nullable. True or false hides the time and shows the matching status
                // icon, while null shows the time and hides the icon; the time text is set in
                // every case.
                when(data.status) {
                    true -> {
                        timeTextView.makeInvisible()
                        imageView.show()
                        imageView.setImageResource(DrawableIds.messageStatusTrue)
                    }
                    false -> {
                        timeTextView.makeInvisible()
                        imageView.show()
                        imageView.setImageResource(DrawableIds.messageStatusFalse)
                    }
                    else -> {
                        timeTextView.show()
                        imageView.hide()
                    }
                }
                view.findViewById<TextView>(ResourceIds2.messageText)!!.text = data.content
                timeTextView.text = DateFormatter.formatToString(
                    data.createdAt, DateFormatStyle.NONE, DateFormatStyle.SHORT)

            }
            is DateHeaderItem -> {
                view.findViewById<TextView>(ResourceIds2.messageText)!!.text = data.title
            }
        }
    }

    override fun getTrackingPageId(): String = chatTrackingName

    override fun getTrackingSection(): String = chatListTrackingName

    override fun getTrackingTab(): String = listTrackingName

    override fun getTrackingInfo(): TrackingParams = trackingInfo

    override fun onItemClick(view: View, chatMessageItem: ChatItem) {}

    override fun getDataSource(): Nothing? = null

    override fun close() {}

    override fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        // Reverse layout puts item 0 at the bottom, so a date header placed after its day's
        // messages appears above them; the context argument is not used.
        return LinearLayoutManager(getCurrentActivity(), RecyclerView.VERTICAL, true)
    }

    override fun init() {}

    override fun buildPageInfo(): ItemPair {
        return ItemPair(null, null)
    }

    override fun fetchNextPage(callback: DataCallback<ChatItem>?, filter: String?) {

        // The listener is stored before ChatEvent.Refresh is sent; with no fragment found, nothing
        // is sent and the callback is never called.
        findChatListFragment()?.apply {
            setListener { items, hasMore ->
                isLastPage = hasMore
                callback?.onDataLoaded(items)
            }
            sendEvent(ChatEvent.Refresh)
        }
    }
}
