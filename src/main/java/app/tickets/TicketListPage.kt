/*
 * Shows the signed-in user's tickets as a sectioned list of upcoming and past tickets, with a
 * ticket-shop link row between the two groups, and opens a PDF, QR-code or HTML page when a ticket
 * is tapped. fetchData reads tickets through the RealmListProvider built in init and passes them
 * to the list callback through submitItems. When the last sync is old enough, it also logs in
 * through TicketParser, then reads and submits the tickets again. The swipeLayout, showError and
 * the "lastTicketUpdate" preference hold the state shared by fetching, the empty or error layout
 * and the refresh spinner. init must run before fetchData and itemCount, because both use the
 * lateinit provider.
 */
package app.tickets

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.extensions.hide
import app.extensions.setTextOrHide
import app.extensions.show
import app.res.AppGlobals
import app.res.ColorIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import sponsor.banner.SponsorBannerManager
import app.layout.PaddingHolder
import com.google.android.material.card.MaterialCardView
import app.binding.EmptyStateBinding
import app.binding.TicketItemBinding
import app.binding.TitleBinding
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.feature.pdfpage.PdfPageItem
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.pageitem.list.ListPageItem.DataCallback
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.error.MessageException
import app.model.values.TextValue
import io.realm.Sort
import java.io.File
import java.util.Date
import javax.inject.Inject
import listing.ListQueryConfig
import listing.RealmListProvider
import app.listengine.state.ItemCounter
import app.listutil.ListUtils
import app.listutil.NameFieldPair
import app.listutil.RefreshCallback
import org.greenrobot.eventbus.EventBus
import actions.AppComponent
import ticket.Ticket
import ticket.Ticket.TicketType
import ticket.TicketRepository
import ticket.update.TicketParser

/**
 * A list page whose rows are either tickets or a single shop-link row, and which also reacts to
 * refresh requests.
 */
class TicketListPage @Inject constructor(pageManager: AppComponent, bannerHandler: SponsorBannerManager) :
    ListPageItem<TicketListPage.ListItem>(pageManager, bannerHandler), RefreshCallback {

    companion object {}

    private val ticketListScreenName = AnalyticsTracker.ScreenName.TICKET_LIST.toString()
    private val listScreenName = AnalyticsTracker.ScreenType.LIST.toString()
    private val ticketScreenName = AnalyticsTracker.ContentType.TICKET.toString()
    private val trackingParams = TrackingParams()
    /**
     * Set by displayOnActivity. When it is non-null, a tapped ticket opens as a non-root page on
     * this activity; otherwise the page opens through display().
     */
    private var targetActivity: Class<out BaseActivity>? = null
    /**
     * Set in applyTo. fetchData turns its spinner on before a sync and off on every finishing
     * path, and onItemClick ignores taps while it is spinning.
     */
    var swipeLayout: SwipeRefreshLayout? = null
        private set
    /**
     * True only between init and close, so close releases the provider only after the provider has
     * been created.
     */
    private var initialized = false
    /**
     * Set to true when a sync fails and back to false when one succeeds. It chooses the error
     * title in getEmptyTitle and the error group in applyTitle.
     */
    private var showError = false
    /**
     * Created in init. itemCount and fetchData use it without checking, so both need init to have
     * run first.
     */
    private lateinit var listDataDelegate: RealmListProvider<Ticket, TicketRepository, TicketRepository.Builder>
    private var listTitle: String? = AppUtils.getString(StringIds.ticketListTitle)
    /**
     * The provider's supplier lambda reads this list and falls back to an empty list while it is
     * null.
     */
    private var tickets: List<Ticket>? = null

    /**
     * Being sealed lets the when in populateState cover both row kinds without an else branch.
     */
    sealed class ListItem

    /**
     * Two items are equal when their tickets are equal, and the hash code comes from the ticket so
     * that equality and hashing agree.
     */
    class TicketItem(val ticket: Ticket) : ListItem() {
        override fun equals(other: Any?) =
            this === other || (other is TicketItem && ticket == other.ticket)

        override fun hashCode(): Int {
            return ticket.hashCode()
        }

        override fun toString(): String {
            return "TicketEntity(ticket=$ticket)"
        }
    }

    enum class DisplayMode {
        COMPACT, LARGE
    }

    /**
     * Equality depends only on displayMode. submitItems uses COMPACT when upcoming tickets exist
     * and LARGE when only past tickets exist.
     */
    class TicketShopLinkItem(val displayMode: DisplayMode) : ListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TicketShopLinkItem) return false

            return displayMode == other.displayMode
        }

        override fun hashCode(): Int {
            return displayMode.hashCode()
        }

        override fun toString(): String {
            return "TicketShopLink(displayMode=$displayMode)"
        }
    }

    init {
        requiresLogin = true
        preserveState = true
        emptyListLayoutResId = LayoutIds.ticketListContent
    }

    override fun getTrackingInfo() = trackingParams

    override fun getDataSource(): Nothing? = null

    override fun getDefaultLayoutRes() = LayoutIds.ticketListDefaultItem

    /**
     * isAssignableFrom is true for TicketItem and for its supertypes. ListItem itself therefore
     * maps to the ticket layout, and any other class falls back to that layout too.
     */
    override fun getLayoutResForClass(itemClass: Class<out ListItem>): Int {
        return if (itemClass.isAssignableFrom(TicketItem::class.java))
            LayoutIds.itemTicket
        else if (itemClass.isAssignableFrom(TicketShopLinkItem::class.java))
            LayoutIds.itemTicketShopLink
        else LayoutIds.itemTicket
    }

    override fun getDrawableRes(itemClass: Class<out ListItem>) = 0

    override fun getCellFactory(itemClass: Class<out ListItem>): PaddingHolder? {
        return null
    }

    override var title: String?
        get() = listTitle
        set(title) {
            listTitle = title
        }

    /**
     * Read whenever the list is empty, so the title follows the outcome of the latest sync.
     */
    override fun getEmptyTitle(): String {
        return AppUtils.getString(if (showError) StringIds.ticketsErrorTitle else StringIds.ticketsEmptyTitle)
    }

    override fun populateState(listInfo: ItemCounter) {
        // A single instant is used for the whole pass, so every row is judged against the same
        // time.
        val now = Date()
        val upcomingTitle = AppUtils.getString(StringIds.ticketsUpcomingSection)
        val pastTitle = AppUtils.getString(StringIds.ticketsPastSection)

        ListUtils.buildSections(listInfo, data, { item ->
            when (item) {
                is TicketItem -> {
                    if (isTicketPast(item.ticket, now)) pastTitle else upcomingTitle
                }
                is TicketShopLinkItem -> {
                    // A COMPACT link sits after the upcoming tickets and shares their section. A
                    // LARGE link only appears when there are no upcoming tickets, and it gets an
                    // empty title ahead of the past section.
                    if (item.displayMode == DisplayMode.COMPACT) upcomingTitle else ""
                }
            }
        }, ListUtils.SectionMode.FORCE_SECTIONS)
    }

    override fun displayOnActivity(activityClass: Class<out BaseActivity>?) {
        // Stored before delegating, so that later clicks can open their pages on this activity.
        targetActivity = activityClass

        super.displayOnActivity(activityClass)
    }

    /**
     * A ticket is past only when validUntil is set and now is strictly after it. A ticket with no
     * end date is never past.
     */
    private fun isTicketPast(ticket: Ticket, now: Date) = ticket.validUntil?.let { now.after(it) } ?: false

    override fun onItemClick(view: View, ticketListItem: ListItem) {
        // Only ticket rows react here; the shop-link row gets its own click listeners in
        // bindShopLink.
        if (ticketListItem is TicketItem) {
            val ticket = ticketListItem.ticket

            val ticketPage = if (swipeLayout?.isRefreshing == true) {
                // The return leaves the whole method, so a tap during a refresh opens nothing.
                Log.d("ticketList", "ignore click while refreshing")
                return
            } else when (ticket.type) {
                // buildPdfItem returns null when the ticket has no file name, and then nothing
                // opens.
                TicketType.PDF -> buildPdfItem(ticket) ?: return
                TicketType.QRCODE -> pageManager.ticketPage()
                        .setTicketId(ticket.id)
                        .build()
                TicketType.HTML -> {
                    val path = ticket.file?.fileName
                    // The HTML file name is resolved under AppUtils.getFilesPath(). A ticket
                    // without a file name returns early, and the absolute path is passed on as the
                    // URL string.
                    val localFile = File(AppUtils.getFilesPath(), path ?: return)

                    pageManager.htmlPageBuilder()
                            .setUrl(Uri.parse(localFile.absolutePath).toString())
                            .build()
                }
            }

            // Copying the mutable field into a local val lets the null check smart-cast it.
            val activityClass = targetActivity
            if (activityClass != null) {
                ticketPage.displayNonRootOn(activityClass)
            } else ticketPage.display()
        }
    }

    override fun bindCell(view: View, data: ListItem) {
        if (data is TicketItem) {
            bindTicket(view, data.ticket)
        } else if (data is TicketShopLinkItem) {
            bindShopLink(view, data)
        }
    }

    override fun isMultiSelect() = false

    override fun getTrackingSection(): String {
        return ticketListScreenName
    }

    override fun getTrackingTab(): String {
        return listScreenName
    }

    override fun getTrackingPageId(): String {
        return ticketScreenName
    }

    override fun close() {
        // initialized is reset afterwards, so a second close does not call close on the provider
        // again.
        if (initialized) {
            listDataDelegate.close()
        }

        initialized = false
    }

    override fun applyTitle(view: View, labelData: String?) {
        val emptyStateBinding = EmptyStateBinding.bind(view)

        // Both groups are hidden first and then exactly one is shown.
        emptyStateBinding.groupEmpty.hide()
        emptyStateBinding.groupError.hide()

        if (showError) {
            emptyStateBinding.groupError.show()
        } else {
            emptyStateBinding.groupEmpty.show()

            val ticketShopLink = AppUtils.getString(StringIds.ticketShopUrl)
            val voucherLink = AppUtils.getString(StringIds.voucherShopUrl)

            // A button is hidden when its URL string is blank, and each click listener opens the
            // URL read here.
            emptyStateBinding.btnTicketshop.visibility = if (ticketShopLink.isBlank()) View.GONE else View.VISIBLE
            emptyStateBinding.btnVoucher.visibility = if (voucherLink.isBlank()) View.GONE else View.VISIBLE

            emptyStateBinding.btnTicketshop.setOnClickListener {
                AppUtils.openUrlTracked(ticketShopLink)
            }
            emptyStateBinding.btnVoucher.setOnClickListener {
                AppUtils.openUrlTracked(voucherLink)
            }
        }
    }

    override fun applyTo(swipeContainer: SwipeRefreshLayout) {
        swipeLayout = swipeContainer

        // Posts a TextValue carrying this page's fragmentTag on the default EventBus.
        EventBus.getDefault().post(TextValue(fragmentTag))
    }

    override fun init() {
        // The supplier lambda reads the tickets field on every call, so it sees later changes to
        // that field.
        listDataDelegate = RealmListProvider({ tickets ?: listOf() }, Ticket::class.java,
                TicketRepository.builder())

        initialized = true
    }

    override fun applyLabelStyle(view: View, title: String, position: Int) {
        val titleBinding = TitleBinding.bind(view)

        titleBinding.textTitle.setTextOrHide(title)
    }

    override val itemCount: Int
        get() = listDataDelegate.countResults()

    // Syncs with the server at most once every 10 seconds
    private fun shouldRefresh() = if (active) {
        // No sync is started while the page is active.
        false
    } else {
        // Only a successful sync writes this timestamp. The default of 0 makes the first fetch
        // sync, and after a failed sync the next fetch tries again.
        val lastRefreshTariffs = AppUtils.prefs().getLong("lastTicketUpdate", 0)
        val now = System.currentTimeMillis()

        // For example, a last sync at 1,000 ms and now at 12,000 gives 11,000 ≥ 10,000, so a sync
        // runs. Now at 10,999 gives 9,999, so no sync runs.
        now - lastRefreshTariffs >= 10_000
    }

    private fun isCurrent(ticket: Ticket, now: Date): Boolean {
        // A missing bound counts as open. Because before and after are strict, a ticket whose
        // validFrom equals now is not current yet.
        val isAfterValidFrom = ticket.validFrom?.before(now) ?: true
        val isBeforeValidUntil = ticket.validUntil?.after(now) ?: true

        return isAfterValidFrom && isBeforeValidUntil
    }

    override fun fetchData(c: DataCallback<ListItem>?, constraint: String?) {
        val activity = getCurrentActivity()

        if (activity == null) {
            // Without an activity there is no Realm to sync with, so the callback gets null items.
            c?.let { submitItems(it, null) }

            return
        }

        val listQueryConfig = ListQueryConfig<Ticket>()

        listQueryConfig.searchText = constraint
        listQueryConfig.sort = NameFieldPair(arrayOf("orderKey"), arrayOf(Sort.ASCENDING))

        // One shared instant keeps the comparator consistent for the whole sort.
        val orderDateTime = Date()
        // Upcoming before past tickets, currently valid ones first, then by order key
        listQueryConfig.comparator = Comparator { ticket1, ticket2 ->
            val isPast1 = isTicketPast(ticket1, orderDateTime)
            val isPast2 = isTicketPast(ticket2, orderDateTime)

            val isCurrent1 = isCurrent(ticket1, orderDateTime)
            val isCurrent2 = isCurrent(ticket2, orderDateTime)

            // For example, an upcoming ticket sorts before a past one. Between two upcoming
            // tickets, one already valid sorts before one whose validFrom is still ahead. Ties
            // fall back to sortKey.
            if (isPast1 != isPast2) {
                if (isPast1) {
                    1
                } else -1
            } else if (isCurrent1 != isCurrent2) {
                if (isCurrent1) {
                    -1
                } else {
                    1
                }
            } else {
                ticket1.sortKey.compareTo(ticket2.sortKey)
            }
        }

        // Computed once, so the first callback and the sync branch below follow the same decision.
        val refresh = shouldRefresh()

        // Shows the locally stored tickets at once. When a sync follows, onDataLoaded drops an
        // empty result, so the list is filled only by the fetch that runs after the sync.
        listDataDelegate.fetchResults({ result ->
            if (refresh) onDataLoaded(c, result) else c?.let { submitItems(it, result) }
        }, listQueryConfig)

        if (!refresh) {
            // No sync runs, so the spinner is stopped and the locally read data stands.
            swipeLayout?.isRefreshing = false

            return
        }

        swipeLayout?.isRefreshing = true

        // Success clears the error flag, records the sync time, reads the tickets again and stops
        // the spinner.
        TicketParser(activity.getRealm()).login({
            showError = false

            val now = System.currentTimeMillis()

            AppUtils.prefs().edit().putLong("lastTicketUpdate", now).apply()

            listDataDelegate.fetchResults({ result ->
                c?.let { submitItems(it, result) }

                swipeLayout?.isRefreshing = false
            }, listQueryConfig)
        }, { e ->
            if (e is MessageException) {
                // A MessageException also opens the login page, and the failure path below still
                // runs.
                pageManager.loginPageBuilder().build().display()
            }

            // Set before the re-read, so an empty list shows the error title and the error group.
            showError = true

            listDataDelegate.fetchResults({ result ->
                c?.let { submitItems(it, result) }

                swipeLayout?.isRefreshing = false
            }, listQueryConfig)
        })
    }

    private fun onDataLoaded(c: DataCallback<ListItem>?, result: List<Ticket>) {
        // An empty result is not submitted here. The result delivered after the sync fills the
        // list instead.
        if (result.isNotEmpty()) {
            c?.let { submitItems(it, result) }
        }
    }

    // Upcoming tickets, then the ticket shop link, then past tickets
    private fun submitItems(c: DataCallback<ListItem>, result: List<Ticket>?) {
        // A null result passes straight through as null items.
        val items: List<ListItem>? = result?.let {
            val now = Date()
            val all = it.map { TicketItem(it) }
            // The key false holds upcoming tickets and true holds past ones. groupBy keeps the
            // provider's order inside each group.
            val fullItems = all.groupBy { isTicketPast(it.ticket, now) }
            val upcoming = fullItems[false] ?: listOf()
            val past = fullItems[true] ?: listOf()

            // With no tickets the list is empty and gets no shop-link row.
            if (upcoming.isEmpty() && past.isEmpty()) {
                listOf<ListItem>()
            } else {
                // For example, two upcoming and three past tickets give [u1, u2, link(COMPACT),
                // p1, p2, p3]. No upcoming and two past give [link(LARGE), p1, p2].
                val displayMode = if (upcoming.isEmpty()) DisplayMode.LARGE else DisplayMode.COMPACT
                val shopPage = TicketShopLinkItem(displayMode)

                upcoming + shopPage + past
            }
        }

        c.onDataLoaded(items)
    }

    private fun bindTicket(view: View, ticket: Ticket) {
        bindTicketColors(view, ticket)

        view.findViewById<MaterialCardView>(ViewIds.ticketCard)?.let {
            val cardColor = if (isTicketPast(ticket, Date())) ColorIds.ticketCard
            else if (!ticket.isVoucherOnly() && ticket.hasShopLink()) ColorIds.ticketCard else ColorIds.ticketCard

            it.setCardBackgroundColor(AppGlobals.getContext().getColor(cardColor))
        }
        view.findViewById<TextView>(ViewIds.ticketName)?.text = ticket.name
        view.findViewById<TextView>(ViewIds.ticketSubtitle)?.text = ticket.subtitle

        // Each ticket type writes ticket.text into the ticketLabel view.
        when (ticket.type) {
            TicketType.PDF -> bindPdfItem(view, ticket)
            TicketType.QRCODE -> bindQrItem(view, ticket)
            TicketType.HTML -> bindHtmlItem(view, ticket)
        }
    }

    private fun bindHtmlItem(view: View, ticket: Ticket) {
        // The !! throws a NullPointerException if the layout has no ticketLabel view.
        val labelView = view.findViewById<TextView>(ViewIds.ticketLabel)!!

        labelView.setTextOrHide(ticket.text)
    }

    private fun bindPdfItem(view: View, ticket: Ticket) {
        val labelView = view.findViewById<TextView>(ViewIds.ticketLabel)!!

        labelView.setTextOrHide(ticket.text)
    }

    private fun bindQrItem(view: View, ticket: Ticket) {
        val labelView = view.findViewById<TextView>(ViewIds.ticketLabel)!!

        labelView.setTextOrHide(ticket.text)
    }

    private fun bindShopLink(view: View, item: TicketShopLinkItem) {
        val binding = TicketItemBinding.bind(view)

        // Switches between the two groups of the same item layout, according to the mode chosen in
        // submitItems.
        if (item.displayMode == DisplayMode.COMPACT) {
            bindCompactLayout(binding)
        } else if (item.displayMode == DisplayMode.LARGE) {
            bindLargeShopLink(binding)
        }
    }

    private fun bindLargeShopLink(view: TicketItemBinding) {
        view.groupCompact.hide()
        view.groupLarge.show()

        val ticketShop = AppUtils.getString(StringIds.ticketShopUrl)
        val voucherShop = AppUtils.getString(StringIds.voucherShopUrl)

        view.btnTicketshop.visibility = if (ticketShop.isBlank()) View.GONE else View.VISIBLE
        view.btnVoucher.visibility = if (voucherShop.isBlank()) View.GONE else View.VISIBLE

        view.btnTicketshop.setOnClickListener {
            AppUtils.openUrlTracked(ticketShop)
        }
        view.btnVoucher.setOnClickListener {
            AppUtils.openUrlTracked(voucherShop)
        }
    }

    private fun bindCompactLayout(view: TicketItemBinding) {
        view.groupCompact.show()
        view.groupLarge.hide()

        val ticketShop = AppUtils.getString(StringIds.ticketShopUrl)
        val voucherShop = AppUtils.getString(StringIds.voucherShopUrl)

        view.textTicketshop.visibility = if (ticketShop.isBlank()) View.GONE else View.VISIBLE
        view.textVoucher.visibility = if (voucherShop.isBlank()) View.GONE else View.VISIBLE

        view.textTicketshop.paintFlags = view.textTicketshop.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.textVoucher.paintFlags = view.textVoucher.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The textOr view is shown only between two visible links. For example, a blank voucher
        // URL leaves only the ticket-shop link and hides textOr.
        val bothVisible = view.textTicketshop.visibility == View.VISIBLE && view.textVoucher.visibility == View.VISIBLE

        view.textOr.visibility = if (bothVisible) View.VISIBLE else View.GONE

        view.textTicketshop.setOnClickListener {
            AppUtils.openUrlTracked(ticketShop)
        }
        view.textVoucher.setOnClickListener {
            AppUtils.openUrlTracked(voucherShop)
        }
    }

    @SuppressLint("ResourceType")
    private fun bindTicketColors(view: View, ticket: Ticket) {
        val statusColorView = view.findViewById<View>(ViewIds.ticketStatusColor)
        val accessibilityText = view.findViewById<TextView>(ViewIds.ticketAccessibility)

        val ticketType: Int
        val accessibilityIcon: Int?
        val contentDescription: Int?

        val past = isTicketPast(ticket, Date())

        // The colour and the icon are picked in this order: no shop link, then voucher-only, then
        // a ticket with a shop. A past ticket takes the expired colour in each case.
        if (!ticket.hasShopLink()) {
            ticketType = if (past) ColorIds.ticketExpired else ColorIds.ticketStatusDefault
            accessibilityIcon = DrawableIds.icTicketNoShop
            contentDescription = if (past) ColorIds.ticketExpired else ColorIds.ticketLabelDefault
        } else if (ticket.isVoucherOnly()) {
            ticketType = if (past) ColorIds.ticketExpired else ColorIds.ticketVoucherOnly
            // For a past voucher-only ticket both values are null, so the method returns at the
            // check below right after setting the status colour.
            accessibilityIcon = if (past) null else DrawableIds.icTicketVoucher
            contentDescription = if (past) null else ColorIds.ticketVoucherOnly
        } else {
            ticketType = if (past) ColorIds.ticketExpired else ColorIds.ticketWithShop
            accessibilityIcon = DrawableIds.icTicketShop
            contentDescription = if (past) ColorIds.ticketExpired else ColorIds.ticketWithShop
        }

        // A past ticket always shows the expired colour, ignoring colorHex. Otherwise colorHex is
        // parsed with Color.parseColor, which throws IllegalArgumentException for a format it does
        // not accept.
        val statusColor = if (past) AppUtils.getColor(ColorIds.ticketExpired)
        else if (ticket.colorHex == null) AppUtils.getColor(ticketType) else Color.parseColor(ticket.colorHex)

        statusColorView?.setBackgroundColor(statusColor)

        // Returns when the row has no accessibility text view or when no icon or description
        // applies.
        if (accessibilityText == null || contentDescription == null || accessibilityIcon == null) return

        accessibilityText.setTextColor(AppUtils.getColor(contentDescription))

        val attachmentEntity = ticket.findAttachment()

        accessibilityText.setTextOrHide(attachmentEntity?.name)

        val icon = AppUtils.getResourceDrawable(accessibilityIcon)

        // SRC_IN tints the icon with the same colour as the text.
        icon.colorFilter = PorterDuffColorFilter(AppUtils.getColor(contentDescription), PorterDuff.Mode.SRC_IN)

        // Places the icon at the end (right) position of the text.
        accessibilityText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    }

    /**
     * Returns null when the ticket has no file name, and onItemClick treats null as nothing to
     * open. Otherwise it builds an inline PDF page titled with the ticket name.
     */
    private fun buildPdfItem(ticketEntity: Ticket): PdfPageItem? {
        val pdfPath = ticketEntity.file?.fileName
        val localFile = File(AppUtils.getFilesPath(), pdfPath ?: return null)

        return pageManager.pdfPage()
                .withLocalFile(localFile.absolutePath)
                .withInline(true)
                .withTitle(ticketEntity.name)
                .build()
    }

    /**
     * Prefers the first main contact and otherwise takes the first contact. It is null when
     * contacts is null or empty.
     */
    private fun Ticket.findAttachment() = contacts?.firstOrNull { it.isMain } ?: contacts?.firstOrNull()
}
