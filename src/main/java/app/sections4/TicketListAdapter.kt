/*
 * Builds a list section showing everything linked to one person: for each binding, its events,
 * event dates, exhibitors and news items, flattened in binding order. The init block groups the
 * bindings by their function only to pick the subtitle. Each row is sent by entity type to a
 * lazily created cell manager, which supplies the layout, binds the view and handles clicks. The
 * query helpers those managers use are built lazily from the current activity's realms.
 */
package app.sections4

import actions.PageItem
import adapters.ViewListSection
import android.view.View
import events.Event
import eventdate.EventDate
import eventdate.EventDateQuery
import event.EventQuery
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.model3.PersonBinding
import app.model3.PersonGroup
import app.news.NewsItem
import app.news.NewsItemRepository
import app.res.AppGlobals
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.list.cellmanager.NewsItemCellManager
import de.elmenex.messeapp.core.tools.AppUtils
import io.realm.RealmModel

/**
 * source supplies the person's bindings, plus the name and id used for the navigator.
 */
class TicketListAdapter(id : String? = null, limit: Int, private val source : PersonFunctionsBlock.PersonFunctionsData) : ViewListSection<RealmModel>(id, limit) {
    private val group : PersonGroup?
    private val title : String
    /**
     * Computed once at construction. Example: binding 1 has event e1, and binding 2 has event e2
     * and exhibitor x2, so the list is [e1, e2, x2].
     */
    private val items : List<RealmModel> = source.personBindings.flatMap { listOf(it.getEvents(),it.getEventDates(), it.getExhibitors(), it.getNewsItems()) }.flatten()

    init {
        // The LinkedHashMap keeps groups in first-seen order, but only its size and first key are
        // read. Functions A, A give size 1 and A's name; A, B give a null group.
        val counter: HashMap<PersonGroup, MutableList<PersonBinding>> = LinkedHashMap<PersonGroup, MutableList<PersonBinding>>()
        source.personBindings.forEach {
            val group = it.function
            val linkedList = counter.getOrPut(group) { mutableListOf() }
            linkedList.add(it)
        }
        // the group's name is only used as title when all bindings share the same group
        group = if(counter.size == 1) counter.keys.first() else null
        // The default title is also used when there are no bindings at all, since size 0 leaves
        // group null.
        title = group?.getName() ?: AppUtils.resString(ResourceIds.defaultSectionTitle)
    }

    override fun getItems(): List<RealmModel> {
        return items
    }

    /**
     * The navigator page is keyed by the person's name and id taken from source.
     */
    override fun getNavigator(): PageItem = provider.listPageItemBuilder().name(source.personName).id(source.personId).build()

    /**
     * Created on the first bind, click or layout lookup for an Event.
     */
    private val defaultCellManager : EventCellBinder by lazy {
        EventCellBinder(provider)
    }

    /**
     * Its first access also builds eventDatePersistenceHelper, which it takes as an argument.
     */
    private val eventDateCellManager: EventDateCellManager by lazy {
        val eventDateCellManager = EventDateCellManager(provider,eventDatePersistenceHelper,true)
        eventDateCellManager.setHighlighted(true)
        eventDateCellManager
    }

    /**
     * With no current activity, the safe calls pass null realms to the builder.
     */
    private val profileHelper : EventQuery by lazy {
        val currentActivity = AppGlobals.getCache().getLogger().activity
        EventQuery.builder().realm(currentActivity?.getRealm()).secondaryRealm(currentActivity?.getSecondaryRealm()).build()
    }

    private val eventDatePersistenceHelper : EventDateQuery by lazy {
        val currentActivity = AppGlobals.getCache().getLogger().activity
        (EventDateQuery.builder()).realm(currentActivity?.getRealm()).secondaryRealm(currentActivity?.getSecondaryRealm()).build()
    }

    private val favoriteHelper : ExhibitorRepository by lazy {
        val currentActivity = AppGlobals.getCache().getLogger().activity
        (ExhibitorRepository.builder()).realm(currentActivity?.getRealm()).secondaryRealm(currentActivity?.getSecondaryRealm()).build()
    }
    private val favoriteCellManager: ExhibitorCellManager by lazy {
        val favoriteCellManager = ExhibitorCellManager(provider,favoriteHelper)
        favoriteCellManager.configure(
            ExhibitorCellManager.Option.FAVORITE_ALWAYS_AS_BADGE,
            ExhibitorCellManager.Option.NO_OPTION
        )
        favoriteCellManager

    }

    private val newsItemPersistenceHelper : NewsItemRepository by lazy {
        val currentActivity = AppGlobals.getCache().getLogger().activity
        (NewsItemRepository.builder()).realm(currentActivity?.getRealm()).secondaryRealm(currentActivity?.getSecondaryRealm()).build()
    }

    private val newsItemCellManager: NewsItemCellManager by lazy {
        val newsItemCellManager = NewsItemCellManager(provider,newsItemPersistenceHelper)
        newsItemCellManager.setBadgeEnabled(true)
        newsItemCellManager
    }

    /**
     * Entities of any other type are left unbound; getLayoutFor gives them the default cell
     * layout.
     */
    override fun bindItemView(cellView: View, entity: RealmModel) {
        if(entity is Event){
            defaultCellManager.bind(cellView, entity)
        }else if(entity is EventDate){
            eventDateCellManager.bind(cellView, entity)
        }else if(entity is Exhibitor){
            favoriteCellManager.bind(cellView, entity)
        }else if(entity is NewsItem){
            newsItemCellManager.bind(cellView, entity)
        }
    }

    /**
     * Clicks on entities of any other type are ignored.
     */
    override fun onItemClick(view: View, entity: RealmModel) {
        if(entity is Event){
            defaultCellManager.onItemClick(view, entity)
        }else if(entity is EventDate){
            eventDateCellManager.onItemClick(view, entity)
        }else if(entity is Exhibitor){
            favoriteCellManager.onItemClick(view, entity)
        }else if(entity is NewsItem){
            newsItemCellManager.onItemClick(view, entity)
        }
    }

    /**
     * The type checks must match those in bindItemView, so each row's layout fits the manager that
     * binds it.
     */
    override fun getLayoutFor(entity: RealmModel): Int {
        return when(entity) {
            is Event -> defaultCellManager.layoutId
            is EventDate -> eventDateCellManager.layoutId
            is Exhibitor -> favoriteCellManager.layoutId
            is NewsItem -> newsItemCellManager.layoutId
            else ->
                ResourceIdsPrimary.defaultCellLayout
        }
    }

    /**
     * All four query helpers are closed here. Because they are lazy, accessing one that has not
     * been used yet builds it before closing it.
     */
    override fun onAttached() {
        profileHelper.close()
        eventDatePersistenceHelper.close()
        favoriteHelper.close()
        newsItemPersistenceHelper.close()
    }

    /**
     * The subtitle is fixed once init has run.
     */
    override fun getSubtitle(): String = title
}
