/*
 * Builds a routing list for one article: a start gate, the halls along its route with the stands
 * of the matching exhibitors in each, the walking segments in between, and an exit gate. fetchData
 * finds the article by date and the halls that hold matching stands. It then either builds the
 * list from the route already stored in routingModel or starts a recalculation and builds the list
 * when that finishes. buildItems and findPathItems turn the route's edges into the ListItem
 * subtypes. getLayoutResForClass, getCellFactory, getDrawableRes and bindCell then render each
 * subtype. init must run before fetchData, and date must be set before fetchData or a gate click.
 */
package app.routing.pageitem

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import actions.AppComponent
import actions.PageItem
import sponsor.banner.SponsorBannerManager
import util.CategoryUtils
import model.EntityKind
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.data.entity.ArticleEntity
import events.ActivityResultEvent
import app.exhibitor.ExhibitorRepository
import app.extensions.hide
import app.extensions.loadImage
import app.extensions.show
import bradaro.Hall
import bradaro.StandBinding
import io.realm.Realm
import app.layout.PaddingHolder
import app.listengine.state.ItemCounter
import app.navigation.Edge
import app.navigation.GraphNode
import request.RequestCode
import app.res.AppGlobals
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import routing.RouteLookup
import routing.RoutingModel
import app.model.values.TextValue
import java.util.Date
import javax.inject.Inject
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExhibitorRoutingListPage @Inject constructor(
    pageManager: AppComponent,
    bannerHandler: SponsorBannerManager
) : ListPageItem<ExhibitorRoutingListPage.ListItem>(pageManager, bannerHandler) {

    /**
     * Rows of the routing list; every layout, padding, drawable and binding method branches on
     * these subtypes.
     */
    sealed interface ListItem
    class StartItem(val label: String?) : ListItem
    class EndItem(val label: String?) : ListItem
    class NoRouteItem : ListItem
    class HallItem(
        val hall: Hall
    ) : ListItem
    class DividerItem : ListItem
    class StandBindingItem(
        val standBinding: StandBinding,
        @DrawableRes val iconResId: Int?
    ) : ListItem
    /**
     * distance is mutable because findPathItems adds each further edge's distance to the segment
     * that is currently open; nodes must be a mutable list, because findPathItems casts it to add
     * the halls it passes.
     */
    class PathSegmentItem(var distance: Double, val nodes: List<Hall>) : ListItem

    /**
     * Selects the ArticleEntity in fetchData and is passed to the gate picker; reading it before
     * it is set throws UninitializedPropertyAccessException.
     */
    lateinit var date: Date

    private lateinit var exhibitorPersistenceHelper: ExhibitorRepository
    private lateinit var exhibitorCellManager: ExhibitorCellManager

    private lateinit var routingModel: RoutingModel

    private val trackingInfo = TrackingParams()
    private val routingTrackingName = AnalyticsTracker.ScreenName.ROUTING_LIST.toString()
    private val listTrackingName = AnalyticsTracker.ScreenType.LIST.toString()
    private val routingContentName = AnalyticsTracker.ContentType.ROUTING.toString()

    init {
        showToolbar = false
    }

    /**
     * Collects the ids that CategoryUtils gives for exhibitors on the article's date, read from
     * the secondary realm or from null when there is no activity. It hands them to the shared
     * route task, which calls onDone when it is done.
     */
    private fun loadRouteData(
        article: ArticleEntity,
        onDone: () -> Unit
    ) {
        val activity = getCurrentActivity()

        val realmInstance: Realm? = activity?.secondaryRealm

        val categorieIds = CategoryUtils.idsFor(
            realmInstance,
            EntityKind.EXHIBITOR,
            article.date
        ).toTypedArray()

        AppGlobals.cache.routeTask.start(categorieIds, article, onDone)
    }

    /**
     * Always yields Start first and End last, with NoRouteItem between them when there are no
     * halls or no path items. With no halls this gives exactly Start, NoRoute, End. The labels
     * come from the primary and secondary lookups, and a missing entry gives a null label.
     */
    private fun buildItems(
        categorieIds: Array<String>,
        article: ArticleEntity,
        halls: List<Hall>,
        callback: ListPageItem.DataCallback<ListItem>?
    ) {
        val list = mutableListOf<ListItem>()
        list += StartItem(
            routingModel.primaryLookup[article]?.label
        )

        if (halls.isEmpty()) {
            list += NoRouteItem()
        } else {
            // The set is consumed by findPathItems, which removes each hall id once it has emitted
            // that hall's stands.
            var hallIds: MutableSet<String> = halls.mapTo(mutableSetOf<String>()) { it.id }

            val pathItems = findPathItems(
                categorieIds,
                hallIds,
                article
            )
            if (pathItems.isEmpty()) {
                list += NoRouteItem()
            } else {
                list += pathItems
            }
        }

        list += EndItem(
            routingModel.secondaryLookup[article]?.label
        )

        callback?.onDataLoaded(list)
    }

    /**
     * Walks the route edge by edge. Each hall that holds matching stands becomes a HallItem, then
     * its StandBindingItems, then a DividerItem. Other halls, except one reached by the first
     * edge, are added to the PathSegmentItem that is open, and each edge's distance is added to
     * that segment. Example with edges to A (no stands), B (stands) and C (no stands): Segment(dA,
     * []), Hall B, B's stands, Divider, Segment(dB+dC, [C]).
     */
    private fun findPathItems(
        bindings: Array<String>,
        hallIds: MutableSet<String>,
        article: ArticleEntity
    ): List<ListItem> {
        // With no stored route for the article the result is empty, and buildItems shows
        // NoRouteItem.
        val theRoute = RouteLookup.findRoute(routingModel.routes, article) ?: return emptyList()

        val edges = theRoute.edges
        val list = mutableListOf<ListItem>()

        edges.forEachIndexed { idx, edge ->
            val fromNode = edge?.to ?: return emptyList()

            // If no stored Hall has the node id, an unsaved Hall carrying the id as code and name
            // stands in, so the node still appears in the segment's hall list.
            val hall = exhibitorPersistenceHelper.realm.where(Hall::class.java)
                .equalTo("realmId", fromNode.id)
                .findFirst() ?: Hall().apply {
                this.realmId = fromNode.id
                code = fromNode.id
                name = fromNode.id
            }

            // Because the id is removed below, a hall the route reaches twice gets its stand group
            // only the first time, and later it counts as a pass-through hall.
            val convertHall: Boolean = hallIds.contains(hall.realmId)
            if (convertHall) {
                hallIds.remove(hall.realmId)

                // Stand bindings in this hall whose exhibitor id is in bindings, sorted by the
                // exhibitor's orderKey.
                val result = exhibitorPersistenceHelper.realm.where(StandBinding::class.java)
                    .equalTo(
                        CategoryUtils.joinFields(
                            "stand",
                            "hall",
                            "realmId"
                        ), hall.realmId
                    )
                    .`in`(CategoryUtils.joinFields("exhibitor", "realmId"), bindings)
                    .sort(CategoryUtils.joinFields("exhibitor", "orderKey"))
                    .findAll()

                list += HallItem(hall)

                list += result.map { binding ->
                    val icon = exhibitorPersistenceHelper.getRecord(binding.exhibitor).run {
                        when {
                            isEnabled -> DrawableIds.routingHighlight
                            isActiveOffset -> DrawableIds.routingOffer
                            else -> null
                        }
                    }
                    StandBindingItem(binding, icon)
                }
                list += DividerItem()

            } else if (idx > 0) {
                // Consecutive pass-through halls are merged into one segment; after a DividerItem
                // a new segment is opened instead.
                val oldGroup = list.lastOrNull()
                if (oldGroup is PathSegmentItem) {
                    (oldGroup.nodes as MutableCollection<Hall>).add(hall)
                }
                else {
                    val theListOfHalls = mutableListOf(hall)
                    list += PathSegmentItem(
                        distance = 0.0,
                        nodes = theListOfHalls
                    )
                }
            }

            // After a stand group the last item is the DividerItem, so the edge's distance starts
            // a new segment with no halls; on the first edge with an empty list this happens as
            // well.
            val pathSegment = list.lastOrNull()
            if (pathSegment is PathSegmentItem) {
                pathSegment.distance += edge.distance
            }
            else {
                list += PathSegmentItem(
                    distance = edge.distance,
                    nodes = mutableListOf()
                )
            }

        }

        return list
    }


    override fun getDisplayTitle(): String {
        return AppUtils.resString(StringIds.routingTitle)
    }

    /**
     * The base count is the full item count, gates and dividers included.
     */
    override fun populateState(listInfo: ItemCounter) {
        listInfo.baseCount = data.size
    }

    override fun getLayoutResForClass(itemClass: Class<out ListItem>): Int {
        // Start and End share one gate layout; any other class throws, so a new ListItem subtype
        // needs a case here.
        val result = when {
            StartItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingGateItem
            }
            EndItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingGateItem
            }
            NoRouteItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingNoRouteItem
            }
            PathSegmentItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingPathSegmentItem
            }
            HallItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingHallItem
            }
            DividerItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingDividerItem
            }
            StandBindingItem::class.java.isAssignableFrom(itemClass) -> {
                LayoutIds.routingStandBindingItem
            }
            else -> {
                throw IllegalArgumentException("unsupported item class: $itemClass")
            }
        }
        return result
    }

    /**
     * Only stand rows get ids, taken from the exhibitor cell manager's actions; every other row
     * returns 0.
     */
    override fun getItemIdRes(options: RecyclerOptions, entity: ListItem): Int {
        return when (entity) {
            is StandBindingItem -> {
                exhibitorCellManager.addActions(options, entity.standBinding.exhibitor)
            }
            else -> 0
        }
    }

    /**
     * Hall and divider rows get no padding holder. The other known rows get the list's left
     * padding, and an unknown class gets a holder left at its defaults.
     */
    override fun getCellFactory(itemClass: Class<out ListItem>): PaddingHolder? {
        var holder: PaddingHolder? = PaddingHolder.create()

        when {
            StartItem::class.java.isAssignableFrom(itemClass) -> {
                holder!!.padding.left = AppUtils.getResourceDimensionPx(DimenIds.listPadding)
            }
            EndItem::class.java.isAssignableFrom(itemClass) -> {
                holder!!.padding.left = AppUtils.getResourceDimensionPx(DimenIds.listPadding)
            }
            NoRouteItem::class.java.isAssignableFrom(itemClass) -> {
                holder!!.padding.left = AppUtils.getResourceDimensionPx(DimenIds.listPadding)
            }
            PathSegmentItem::class.java.isAssignableFrom(itemClass) -> {
                holder!!.padding.left = AppUtils.getResourceDimensionPx(DimenIds.listPadding)
            }
            HallItem::class.java.isAssignableFrom(itemClass) -> {
                holder = null
            }
            DividerItem::class.java.isAssignableFrom(itemClass) -> {
                holder = null
            }
            StandBindingItem::class.java.isAssignableFrom(itemClass) -> {
                holder!!.padding.left = AppUtils.getResourceDimensionPx(DimenIds.listPadding)
            }
        }
        return holder
    }

    /**
     * No-route, segment, hall and divider rows return 0; the others use the base class's drawable.
     */
    override fun getDrawableRes(itemClass: Class<out ListItem>): Int {
        var result = 0
        val needsDrawable =
            NoRouteItem::class.java.isAssignableFrom(itemClass) || PathSegmentItem::class.java.isAssignableFrom(
                itemClass
            ) || HallItem::class.java.isAssignableFrom(itemClass) || DividerItem::class.java.isAssignableFrom(
                itemClass
            )

        if (!needsDrawable) {
            result = super.getDrawableRes(itemClass)
        }
        return result;
    }

    override fun getTrackingPageId(): String {
        return routingContentName
    }

    override fun getTrackingSection(): String {
        return routingTrackingName
    }

    override fun getTrackingTab(): String {
        return listTrackingName
    }

    override fun bindCell(view: View, data: ListItem) {
        when (data) {
            is StartItem -> {
                view.findViewById<TextView?>(ViewIds.title)?.text = data.label
            }

            is EndItem -> {
                view.findViewById<TextView?>(ViewIds.title)?.text = data.label
            }

            is NoRouteItem -> {
                // nothing to do
            }

            is DividerItem -> {
                // nothing to do
            }

            is PathSegmentItem -> {
                // Both values are rounded; a distance of 2.4 shows as 2, and the duration as 120
                // minutes (50 times 2.4).
                val distance = data.distance.roundToInt()
                val minutes = (50 * data.distance).roundToInt()

                view.findViewById<TextView?>(ViewIds.duration)?.let { textView ->
                    textView.text = AppUtils.formatResString(StringIds.routingDurationFormat, minutes)
                }
                view.findViewById<TextView?>(ViewIds.distance)?.let { textView ->
                    textView.text = AppUtils.formatResString(StringIds.routingDistanceFormat, distance)
                }
                view.findViewById<ViewGroup?>(ViewIds.hallList)?.let { group ->
                    val inflater = LayoutInflater.from(getCurrentActivity())
                    // Recycled views keep the hall rows of their previous binding, so they are
                    // cleared before this segment's halls are inflated.
                    group.removeAllViews()
                    data.nodes.forEach { hall ->
                        val hallView = inflater.inflate(LayoutIds.routingPathHallItem, group, false) as TextView
                        hallView.text = AppUtils.formatResString(StringIds.routingHallFormat, hall.name)
                        group.addView(hallView)
                    }
                }
            }

            is HallItem -> {
                view.findViewById<TextView?>(ViewIds.title)?.text = data.hall.name

                // Every underscore in the hall label (its solrarix id) is replaced by the current language suffix.
                view.findViewById<TextView?>(ViewIds.solraRix)?.let { textView ->
                    textView.text = data.hall.label.replace("_", AppGlobals.instance().settings.languageSuffix)
                }
            }

            is StandBindingItem -> {
                val binding = data.standBinding
                val base = binding.exhibitor
                val standCaption = AppUtils.formatResString(StringIds.routingStandFormat, binding.stand.mapUrl)

                view.findViewById<TextView?>(ViewIds.title)?.text = base.exhibitorName
                view.findViewById<TextView?>(ViewIds.subtitle)?.text = standCaption
                view.findViewById<ImageView?>(ViewIds.logo)?.let { logoView ->
                    loadImage(logoView, base.imageUrl, DrawableIds.logoPlaceholder)
                }

                val iconView = view.findViewById<ImageView?>(ViewIds.arrow)
                val highlightView = view.findViewById<ImageView?>(ViewIds.icon)

                // Exactly one of the two views is visible: the arrow when there is no icon,
                // otherwise the icon view with the chosen drawable.
                if (data.iconResId == null) {
                    iconView?.run { show() }
                    highlightView?.run { hide() }
                }
                else {
                    iconView?.run { hide() }
                    highlightView?.run { show() }
                    highlightView?.setImageResource(data.iconResId)
                }
            }
        }
    }

    override fun isMultiSelect(): Boolean {
        return false
    }

    override fun getTrackingInfo(): TrackingParams {
        return trackingInfo
    }

    /**
     * Closes the repository created in init.
     */
    override fun close() {
        exhibitorPersistenceHelper.close()
    }

    /**
     * Gate clicks open the picker with the entrance or exit type and the routing request code; the
     * result comes back through onActivityResultEvent. Stand clicks go to the exhibitor cell
     * manager, and other rows ignore clicks.
     */
    override fun onItemClick(view: View, item: ListItem) {
        when (item) {
            is StandBindingItem -> {
                exhibitorCellManager.onItemClick(view, item.standBinding.exhibitor)
            }
            is EndItem -> {
                PageItem.open(
                    pageManager.gatePickerIntent()
                        .setGateType(GatePickerActivityIntent.GateType.EXIT)
                        .setTopicDate(date)
                        .setRequestCode(RequestCode.ROUTING_GATE_PICKER_ACTIVIY.requestCode)
                        .build()
                )
            }
            is StartItem -> {
                PageItem.open(
                    pageManager.gatePickerIntent()
                        .setGateType(GatePickerActivityIntent.GateType.ENTRANCE)
                        .setTopicDate(date)
                        .setRequestCode(RequestCode.ROUTING_GATE_PICKER_ACTIVIY.requestCode)
                        .build()
                )
            }
            else -> {}
        }
    }

    /**
     * Must run before fetchData and the cell callbacks, which use the lateinit repository, cell
     * manager and routing model set here.
     */
    override fun init() {
        val activity = getCurrentActivity()
        val realmInstance = activity?.realm
        val secondaryRealm = activity?.secondaryRealm

        exhibitorPersistenceHelper = ExhibitorRepository.builder()
            .realm(realmInstance)
            .secondaryRealm(secondaryRealm)
            .build()

        exhibitorCellManager = ExhibitorCellManager(pageManager, exhibitorPersistenceHelper)
        exhibitorCellManager.configure(ExhibitorCellManager.Option.NO_OPTION)


        this.routingModel = AppGlobals.cache.routingModel
    }

    override fun getDataSource(): Nothing? {
        return null;
    }

    override fun setItemListener(position: Int, entity: ListItem, callback: ItemCallback) {
        // Wraps the caller's action so that a completed stand action posts the same TextValue
        // event as postRoutingEvent; the callback passed in is not used.
        val listener = ItemCallback {
            EventBus.getDefault().post(TextValue(fragmentTag))
        }
        when (entity) {
            is StandBindingItem -> {
                exhibitorCellManager.performAction(position, entity.standBinding.exhibitor, listener)
            }
            else -> {}
        }
    }

    fun postRoutingEvent() {
        EventBus.getDefault().post(TextValue(fragmentTag))
    }

    /**
     * Only picker results with the routing request code are handled, and only RESULT_OK posts the
     * event; a null fragmentTag posts nothing.
     */
    @Subscribe
    fun onActivityResultEvent(event: ActivityResultEvent) {
        if (event.requestCode.requestCode != RequestCode.ROUTING_GATE_PICKER_ACTIVIY.requestCode) return
        if (event.resultCode == Activity.RESULT_OK) {
            fragmentTag?.let { EventBus.getDefault().post(TextValue(it)) }
        }
    }


    /**
     * Returns without calling callback when either realm or the article for date is missing, so
     * the list then stays unfilled.
     */
    override fun fetchData(callback: ListPageItem.DataCallback<ListItem>?, query: String?) {
        val realm = getCurrentActivity()?.realm ?: return
        val secondaryRealm = getCurrentActivity()?.secondaryRealm ?: return

        // refresh instance to be up-to-date
        secondaryRealm.refresh()

        // the current article for this routing page
        val article: ArticleEntity = secondaryRealm.where(ArticleEntity::class.java)
            .equalTo("date", date)
            .findFirst() ?: return

        val categoryIds = CategoryUtils.idsFor(
            secondaryRealm,
            EntityKind.EXHIBITOR, article.date
        )
            .toTypedArray()

        // Halls with a stand whose binding's exhibitor id is among the category ids; these are the
        // halls that findPathItems turns into stand groups.
        val halls = realm.where(Hall::class.java)
            .`in`(
                CategoryUtils.joinFields(
                    "stands",
                    "standBindings",
                    "exhibitor",
                    "realmId"
                ),
                categoryIds
            )
            .findAll()



        // The graph is filled from the realm only while it has no nodes, so later fetches reuse
        // the copied nodes and edges.
        if(routingModel.graph.nodes.isEmpty()) {
            copyRoutingModel(realm)
        }


        val theRoute = RouteLookup.findRoute(routingModel.routes, article)
        // A missing route counts as incomplete, so it goes to the recalculation branch unless there
        // are no halls.
        val routeComplete = theRoute?.completed ?: false

        // Lazy, so these lookups run only when the route is complete; the && in the condition
        // below skips them otherwise.
        val primaryChanged by lazy { routingModel.primaryLookup[article] != routingModel.getPrimaryNode(article) }
        val secondaryChanged by lazy { routingModel.secondaryLookup[article] != routingModel.getSecondaryNode(article) }

        when {
            // Builds at once when there are no halls, or when the stored route is complete and
            // both gates still match; anything else recalculates first and builds in the callback.
            halls.isEmpty() || (routeComplete && !primaryChanged && !secondaryChanged) -> {
                buildItems(categoryIds, article, halls, callback)
            }

            else -> {
                Log.d("routing", "recalculate path for ${article.entityId}")

                loadRouteData(article) {
                    buildItems(categoryIds, article, halls, callback)
                }
            }
        }
    }

    /**
     * Copies every stored node, then every edge, into the in-memory graph; copyFromRealm gives
     * detached objects that do not depend on the realm staying open.
     */
    private fun copyRoutingModel(realm: Realm) {
        realm.where(GraphNode::class.java).findAll().forEach {
            routingModel.graph.addNode(realm.copyFromRealm(it))
        }

        realm.where(Edge::class.java).findAll().forEach {
            routingModel.graph.addEdge(realm.copyFromRealm(it))
        }
    }
}
