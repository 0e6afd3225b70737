/*
 * Shows a list page of event dates loaded from Realm; when grouped by initial, event rows are
 * merged in and everything is sorted by name. Package-private setters store the filter state (time
 * filter, key filters, halls, curation, favorites, extra query modifiers), and init() reads
 * groupMode and cellStyle, so those two must be set before init(). applyFilters turns that state
 * into one Realm query, which both fetchData and calculateBubbleCount use. Loaded dates pass
 * through onItemsLoaded, which may put campaign-ordered dates first and trim ended ones before the
 * callback. populateState builds section headers, and buildCacheKey turns the same state into the
 * keys for the banner places.
 */
package app.curated;

import static android.util.Pair.create;
import static app.curated.ListFilterKey.CATEGORY_IDS;
import static app.curated.ListFilterKey.DAYS;
import static app.curated.ListFilterKey.EVENT_CATEGORY_IDS;
import static app.curated.ListFilterKey.EVENT_IDS;
import static app.curated.ListFilterKey.EXHIBITOR_IDS;
import static app.curated.ListFilterKey.LOCATION_NAMES;
import static io.realm.Sort.ASCENDING;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import actions.AppComponent;

import app.layout.Padding;
import app.layout.PaddingHolder;
import app.listengine.state.DataSource;
import app.listengine.state.ItemCounter;
import app.listutil.CombinedList;
import app.listutil.ListUtils;
import app.listutil.MergedRealmList;
import app.listutil.NameFieldPair;
import app.listutil.SortOrder;
import app.res.AppGlobals;
import app.res.DrawableIds;
import de.elmenex.di.R;

import util.CategoryUtils;
import model.EntityKind;

import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder;
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.ActionType;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.DateFormatter;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.entitytype.EntityType;

import eventlist.EventListItem;

import io.reactivex.functions.Function;

import bradaro.Stand;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import events.Event;
import eventdate.EventDate;
import eventdate.EventDateQuery;
import event.EventQuery;

import banner.BannerPlace;

import io.reactivex.Observable;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

/**
 * A page that can hold both Event and EventDate rows, so every per-item hook checks the runtime
 * type and passes the item to the matching cell manager.
 */
public class EventDateList extends ListPageItem<RealmModel> {

    /**
     * Set again on each load by onItemsLoaded; populateState reads its size to insert a leading
     * section, and skips that step while it is null or empty.
     */
    private List<EventDate> favoriteEvents;
    /**
     * ALL adds no query condition; any other value compares isCurated with whether the value
     * equals CURATED, so NON_CURATED selects isCurated == false.
     */
    private CurationFilter curationFilter;

    /**
     * Each value picks a query restriction in applyFilters, a cache-key suffix and a tracking
     * screen name; ALL restricts nothing, and FUTURE_OR_ALL is applied to loaded results instead
     * of in the query.
     */
    public enum TimeFilter {
        ALL,
        TODAY,
        CURRENT,
        UPCOMING,
        WHATS_ON_NOW,
        FUTURE_OR_ALL
    }

    /**
     * Applied last in applyFilters, each inside its own begin/end group so an or() inside one
     * modifier stays within that group.
     */
    private Consumer<RealmQuery<?>>[] queryModifiers;
    /**
     * Limits the query to the ids from CategoryUtils.getFavoriteIds and changes the title, icon,
     * tracking section and cache key; it also turns off multi-select.
     */
    private boolean favoritesOnly;

    private TimeFilter timeFilter;

    /**
     * LEXICOGRAPHICAL_GROUP_BY_INITIAL merges in events, sections by first letter and leaves out
     * serial dates; CHRONOLOGICAL_GROUP_BY_DAY sorts by date first; every other value gets the
     * orderKey-first sort and day sections.
     */
    private SortOrder groupMode;
    /**
     * Must not be null, because the tracking, cache-key, query and section code call containsKey
     * or get on it without a check.
     */
    private Map<ListFilterKey, String[]> filters;

    /**
     * Optional; applyFilters turns these hall ids into stand names and matches dates whose
     * location links to one of those stands.
     */
    private String[] hallIds;

    private EventCellBinder exhibitorCellManager;
    private EventDateCellManager eventDateCellManager;
    /**
     * Passed to the date cell manager in init and also checked in getHolderFactory to choose the
     * padding.
     */
    private EventDateCellManager.Layout cellStyle;

    /**
     * Used only in initial-letter mode, to build the event query that is merged with the dates.
     */
    private RealmListProvider<Event, EventQuery, EventQuery.Builder> exhibitorSource;
    /**
     * Created in init and closed in close; calculateBubbleCount may create it for a single count
     * and then clear it again.
     */
    private RealmListProvider<EventDate, EventDateQuery, EventDateQuery.Builder> eventDateSource;
    /**
     * A fresh token per fetchData call; a result callback goes on only while its own token is
     * still the latest one, so a slow earlier query cannot overwrite newer results.
     */
    private Object latestFetch;

    /**
     * Reads the toolbar flag from the cached config once, at construction.
     */
    @Inject
    EventDateList(AppComponent actionHandler, SponsorBannerManager sponsorManager) {
        super(actionHandler, sponsorManager);
        showToolbar = !AppGlobals.getCache().getConfig().isToolbarHidden();
    }

    /**
     * Gives the sort key used when merging dates and events by name; only those two types are
     * expected here, and any other type gives null.
     */
    private String getItemName(RealmModel item) {
        if (item instanceof Event) {
            return ((Event) item).getName();
        }
        if (item instanceof EventDate) {
            return ((EventDate) item).getName();
        }
        return null;
    }

    /**
     * Only runs with no search text and a filter map holding exactly one key, DAYS; in every other
     * case the result is empty. It picks the EventDates in getData() that have a non-null campaign
     * order and sorts them ascending, so orders 3 and 1 come back as 1, 3.
     */
    private List<EventDate> getFavoriteEvents() {
        List<EventDate> empty = Collections.emptyList();
        if (!(filters.size() == 1 && filters.containsKey(DAYS) && StringUtils.isEmpty(searchQuery))) {
            return empty;
        }

        List<EventDate> favorites = Observable.fromIterable(getData())
                .filter(o -> o instanceof EventDate)
                .map(o -> (EventDate) o)
                .filter(eventDate -> eventDate.getCampaignOrder() != null)
                .sorted((first, second) -> first.getCampaignOrder().compareTo(second.getCampaignOrder()))
                .toList()
                .blockingGet();
        return favorites;
    }

    /**
     * Section label used when exactly one day is filtered: the full-time text for full-time dates,
     * an empty label when there is no start time, and otherwise the formatted start time inserted
     * into a resource template.
     */
    private static String formatTimeLabel(EventDate eventDate) throws Exception {
        if (eventDate.isFulltime()) {
            return AppUtils.getResourceString(R.string.msg_event_fulltime);
        }

        if (eventDate.getStartTime() == null) {
            return "";
        }

        return String.format(AppUtils.getResourceString(R.string.msg_event_listtimelabel_2),
            DateFormatter.formatTime(DateFormatter.toDate(eventDate.getStartTime()))
        );
    }

    private static String getDayLabel(EventDate eventDate) throws Exception {
        return DateFormatter.formatDay(eventDate.getDate());
    }

    /**
     * Upper-cases the first character of the name, so "apple" goes under "A"; any other type gives
     * an empty section key.
     */
    private static String getInitialSection(RealmModel item) throws Exception {
        String s = "";
        if (item instanceof Event) {
            s = String.valueOf(((Event) item).getName().charAt(0));
        } else if (item instanceof EventDate) {
            s = String.valueOf(((EventDate) item).getName().charAt(0));
        }
        return s.toUpperCase();
    }

    /**
     * Layouts come from the cell manager for the item's type; any other class throws, so new row
     * types must be added here, in getCellFactory and in bindCell.
     */
    @Override
    public int getLayoutResForClass(Class<? extends RealmModel> itemClass) {
        if (Event.class.isAssignableFrom(itemClass)) {
            return exhibitorCellManager.getLayoutId();
        } else if (EventDate.class.isAssignableFrom(itemClass)) {
            return eventDateCellManager.getLayoutId();
        }
        throw new IllegalArgumentException("unsupported item class: " + itemClass);
    }

    /**
     * Builds the key once, on the first call, from the filter state at that moment; changing
     * filters later does not change an already set path.
     */
    @Override
    public BannerPlace getSponsorBannerPlace() {
        if (sponsorPath == null) {
            sponsorPath = buildCacheKey() + "_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    /**
     * Fields searched for the event-date query and for the count. The config is read on every
     * call, so location, person and info-text fields join only while their flags are on.
     */
    public static Set<String> getSearchFields() {
        Set<String> fields = new HashSet<>();
        fields.add("lowerCaseSearchString");
        fields.add("name");
        fields.add("company");
        fields.add(ListUtils.joinPath("location", "name"));
        fields.add(ListUtils.joinPath("event", "name"));

        if (AppGlobals.getCache().getConfig().viewLocationInEventDate()) {
            fields.add(ListUtils.joinPath("event", "location", "name"));
        }

        if (AppGlobals.getCache().getConfig().hasExhibitorPersons()) {
            fields.add(ListUtils.joinPath("personBindings", "person", "displayName"));
        }

        if (AppGlobals.getCache().getConfig().searchSpeakerCompaniesInEventList()) {
            fields.add("infoText");
        }

        return fields;
    }

    /**
     * Builds sections by initial letter or by day/time first. Then, if campaign dates exist, it
     * makes sure a plain section exists and inserts the campaign section at index 0. Example: 10
     * items with 3 campaign dates and no sections gives a plain section of 7 and a leading section
     * of 3.
     */
    @Override
    public void populateState(ItemCounter counter) {
        switch (groupMode) {
            case LEXICOGRAPHICAL_GROUP_BY_INITIAL:
                configureInitialSections(counter);
                break;
            default:
                configureDaySections(counter);
        }

        if (favoriteEvents != null && !favoriteEvents.isEmpty()) {
            // Without an existing section the campaign header would be the only one and would seem
            // to cover the whole list, so a section counting the remaining items is added first.
            if (!counter.hasItems()) {
                counter.addItem(AppUtils.getResourceString(R.string.title_event_list), getData().size() - favoriteEvents.size());
            }

            counter.insertItem(0, AppUtils.getResourceString(R.string.title_campaignevent_list),
                favoriteEvents.size());
        }
    }

    @Override
    @Nullable
    public PaddingHolder getCellFactory(@NonNull Class<? extends RealmModel> itemClass) {
        if (Event.class.isAssignableFrom(itemClass)) {
            return exhibitorCellManager.getStyle();
        } else if (EventDate.class.isAssignableFrom(itemClass)) {
            return eventDateCellManager.getStyle();
        }
        throw new IllegalArgumentException("unsupported item class: " + itemClass);
    }

    @Override
    public int getItemIdRes(RecyclerOptions options, RealmModel item) {
        if (item instanceof EventDate) {
            return eventDateCellManager.addActions(options, (EventDate) item);
        }
        return 0;
    }

    /**
     * Styled layouts get fixed dp padding (16, 8, 16, 16 in Padding.of's argument order); other
     * layouts keep the parent's padding.
     */
    @Override
    public Padding getHolderFactory() {
        if (cellStyle instanceof EventDateCellManager.Layout.StyledLayout) {
            int padding1 = AppUtils.dpToPx(16.0F);
            int padding2 = AppUtils.dpToPx(8.0F);
            return Padding.of(
                    padding1,
                    padding2,
                    padding1,
                    AppUtils.dpToPx(16.0F));

        }
        return super.getHolderFactory();
    }

    /**
     * Lets the matching cell manager handle the click, then logs a select-content event. The item
     * id is "typeName_id", and only event dates add their exhibitor as a dimension; any other type
     * logs a null id.
     */
    @Override
    public void onItemClick(View view, RealmModel item) {
        String itemId = null;
        List dimensions = Collections.emptyList();

        if (item instanceof Event) {
            Event ev = (Event) item;
            itemId = ev.getTypeName() + "_" + ev.getId();
            exhibitorCellManager.onItemClick(view, ev);
        } else if (item instanceof EventDate) {
            EventDate evd = (EventDate) item;
            itemId = evd.getTypeName() + "_" + evd.getId();
            dimensions = Collections.singletonList(evd.getExhibitor());
            eventDateCellManager.onItemClick(view, evd);
        }

        // The screen name joins the tracking section and page id, e.g. the day-list section plus
        // "_" plus the event-date content type.
        String screenName = getTrackingSection() + '_' + getTrackingPageId();
        String itemName = getTrackingPageId();
        AnalyticsTracker.getInstance().logSelectContent(screenName, itemId, itemName, dimensions);
    }

    /**
     * Only event-date rows have per-row actions; the id is the one that getItemIdRes got from
     * addActions.
     */
    @Override
    public void setItemListener(int itemId, RealmModel item, ItemCallback onClickListener) {
        if (item instanceof EventDate) {
            eventDateCellManager.performAction(itemId, (EventDate) item, onClickListener);
        }
    }

    /**
     * Favorites-only wins over what's-on-now when both are set; otherwise the parent title is
     * used.
     */
    @Override
    public String getTitle() {
        if (favoritesOnly) {
            return AppUtils.getResourceString(R.string.campaignevent_subtitlelist);
        }

        if (timeFilter == TimeFilter.WHATS_ON_NOW) {
            return AppUtils.getResourceString(R.string.tp_whatson_mainlist);
        }

        return super.getTitle();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EVENT_DATE.toString();
    }

    /**
     * Checks run in a fixed order and the first match wins: favorites, time filters, category with
     * day, category, event category, day, location, then the plain list. Where it matters,
     * CATEGORY_IDS is used before EVENT_CATEGORY_IDS.
     */
    @Nullable
    @Override
    public String getTrackingSection() {
        if (favoritesOnly) {
            return AnalyticsTracker.ScreenName.FAVORITE_EVENT_DATE_LIST.toString();
        }

        // Example: WHATS_ON_NOW with CATEGORY_IDS {"a","b"} yields the what's-on-now category name
        // followed by "a_b".
        if (timeFilter == TimeFilter.WHATS_ON_NOW &&
            (filters.containsKey(CATEGORY_IDS) || filters.containsKey(EVENT_CATEGORY_IDS))) {
            final String cats = AppUtils.joinStrings("_",
                    filters.containsKey(CATEGORY_IDS) ?
                            filters.get(CATEGORY_IDS) : filters.get(EVENT_CATEGORY_IDS)
            );
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_CATEGORY_WHATS_ON_NOW.toString() + cats;
        }

        if (timeFilter == TimeFilter.WHATS_ON_NOW) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_WHATS_ON_NOW.toString();
        }

        if (timeFilter == TimeFilter.TODAY) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_TODAY.toString();
        }

        if (timeFilter == TimeFilter.CURRENT) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_CURRENT.toString();
        }

        if (timeFilter == TimeFilter.UPCOMING) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_UPCOMING.toString();
        }

        if (timeFilter == TimeFilter.FUTURE_OR_ALL) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_FUTURE.toString();
        }

        // Only reached when no time filter matched; the category ids and days are each joined with
        // "_" and put into the screen-name template as two arguments.
        if ((filters.containsKey(CATEGORY_IDS) || filters.containsKey(EVENT_CATEGORY_IDS)) && filters.containsKey(DAYS)) {
            final String cats = AppUtils.joinStrings("_",
                filters.containsKey(CATEGORY_IDS) ?
                    filters.get(CATEGORY_IDS) : filters.get(EVENT_CATEGORY_IDS)
            );
            final String days = AppUtils.joinStrings("_", filters.get(DAYS));
            return StringUtils.format(AnalyticsTracker.ScreenName.EVENTDATE_LIST_CATEGORY_DAY.toString(), cats, days);
        }

        if (filters.containsKey(CATEGORY_IDS)) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_CATEGORY.toString() +
                    AppUtils.joinStrings("_", filters.get(CATEGORY_IDS));
        }

        if (filters.containsKey(EVENT_CATEGORY_IDS)) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_CATEGORY.toString() +
                    AppUtils.joinStrings("_", filters.get(EVENT_CATEGORY_IDS));
        }

        if (filters.containsKey(DAYS)) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_DAY.toString() +
                    AppUtils.joinStrings("_", filters.get(DAYS));
        }

        if (filters.containsKey(LOCATION_NAMES)) {
            return AnalyticsTracker.ScreenName.EVENTDATE_LIST_LOCATION.toString() +
                    AppUtils.joinStrings("_", filters.get(LOCATION_NAMES));
        }

        return AnalyticsTracker.ScreenName.EVENTDATE_LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    /**
     * Off for favorites and while a search is active.
     */
    @Override
    public boolean isMultiSelect() {
        return !favoritesOnly && StringUtils.isEmpty(searchQuery);
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    /**
     * Order matters: the date source must exist before its list component is passed to the date
     * cell manager. The event source has no item supplier, while the date source's supplier
     * returns the event dates currently in getData().
     */
    @Override
    public void init() {
        exhibitorSource = new RealmListProvider<>(null, Event.class, EventQuery.builder());
        eventDateSource = new RealmListProvider<>(createItemsSupplier(), EventDate.class, EventDateQuery.builder());
        exhibitorCellManager = new EventCellBinder(actionHandler);
        eventDateCellManager = new EventDateCellManager(
            actionHandler,
            eventDateSource.getListComponent(),
            groupMode == SortOrder.LEXICOGRAPHICAL_GROUP_BY_INITIAL,
            cellStyle
        );
    }

    @Override
    public void close() {
        exhibitorSource.close();
        eventDateSource.close();
    }

    /**
     * In initial-letter mode it returns the loaded item count; otherwise it counts matches of the
     * filter query without search text. If the page is not initialised, the sources are created
     * for the count and then closed and cleared, so the page stays uninitialised.
     */
    @Override
    public int calculateBubbleCount() {
        if (groupMode == SortOrder.LEXICOGRAPHICAL_GROUP_BY_INITIAL) {
            return getData().size();
        }

        boolean unbind = false;
        if (eventDateSource == null) {
            init();
            unbind = true;
        }

        int count = eventDateSource.countQueryResults(null, getSearchFields(), createFilterModifier());

        if (unbind) {
            close();
            exhibitorSource = null;
            eventDateSource = null;
        }

        return count;
    }

    /**
     * Starts the date query with a new fetch token. In initial-letter mode it also runs the event
     * query and merges both lists; the date results still go through onItemsLoaded, and the merged
     * list reaches the callback separately through its own listener.
     */
    @Override
    public void fetchData(ListPageItem.DataCallback<RealmModel> callback, @Nullable String searchText) {
        final ListQueryConfig<EventDate> eventDateQuery = createEventDateQuery(searchText);
        // Only the latest fetch's results reach the callback.
        final Object fetch = latestFetch = new Object();
        final RealmResults<EventDate> dateResults = eventDateSource.fetchResults(list -> { if (fetch == latestFetch) onItemsLoaded(callback, list); }, eventDateQuery);
        if (groupMode == SortOrder.LEXICOGRAPHICAL_GROUP_BY_INITIAL) {
            final List<RealmResults<? extends RealmModel>> resultGroups = new ArrayList<>();
            resultGroups.add(dateResults);
            final ListQueryConfig<Event> exhibitorQuery = createExhibitorQuery(searchText);
            // Events are limited to those that have serial dates, sorted by orderKey and loaded
            // asynchronously.
            resultGroups.add(exhibitorSource.buildQuery(exhibitorQuery.searchText, exhibitorQuery.searchFields, exhibitorQuery.queryFunction).sort("orderKey").findAllAsync());

            final MergedRealmList mergedResults = new MergedRealmList(
                resultGroups,
                this::compareItemsByName
            );

            mergedResults.setListener(e -> { if (fetch == latestFetch) notifyResult(callback, e); });
        }
    }

    /**
     * Plain String.compareTo, so the order is case-sensitive: "Zoo" sorts before "apple".
     */
    private int compareItemsByName(RealmModel o1, RealmModel o2) {
        return getItemName(o1).compareTo(getItemName(o2));
    }

    private static void notifyResult(ListPageItem.DataCallback<RealmModel> callback, MergedRealmList e) {
        if (callback != null) {
            callback.onDataLoaded(e);
        }
    }

    @Override
    public void bindCell(View view, RealmModel item) {
        if (item instanceof Event) {
            exhibitorCellManager.bind(view, (Event) item);
        } else if (item instanceof EventDate) {
            eventDateCellManager.bind(view, (EventDate) item);
        }
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (sandwichPath == null) {
            sandwichPath = buildCacheKey() + "_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    protected RealmListProvider<EventDate, EventDateQuery, EventDateQuery.Builder> getDataSource() {
        return groupMode == SortOrder.LEXICOGRAPHICAL_GROUP_BY_INITIAL ? eventDateSource : eventDateSource;
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (splashPath == null) {
            this.splashPath = buildCacheKey() + "_SponsorSplashscreen";
        }
        return super.getSplashBannerPlace();
    }

    /**
     * Builds "date_list" plus one suffix for each active filter in a fixed order. Example:
     * curation ALL, DAYS {"d1"} and CURRENT give "date_list_allcurations__day_d1_current".
     * Favorites-only returns a fixed key, and the ALL and TODAY time filters add nothing.
     */
    private String buildCacheKey() {
        if (favoritesOnly) {
            return "favorite/eventdate/list";
        }

        StringBuilder key = new StringBuilder("date_list");

        if (curationFilter == CurationFilter.ALL) {
            key.append("_allcurations_");
        } else if (curationFilter == CurationFilter.NON_CURATED) {
            key.append("_noncurated_");
        }

        if (filters.containsKey(CATEGORY_IDS)) {
            String[] cats = filters.get(CATEGORY_IDS);
            // A single category adds its name, looked up in the date source's primary realm, so
            // the source must be initialised; several categories add their raw ids.
            if (cats.length == 1) {
                String catName = CategoryUtils.getCategoryName(eventDateSource.getPrimaryRealm(), cats[0], EntityType.EVENTDATE);
                key.append("_category_").append(catName);
            } else {
                for (String cat : cats) {
                    key.append("_category_").append(cat);
                }
            }
        }

        if (filters.containsKey(EVENT_CATEGORY_IDS)) {
            String[] cats = filters.get(EVENT_CATEGORY_IDS);
            if (cats.length == 1) {
                String catName = CategoryUtils.getCategoryName(eventDateSource.getPrimaryRealm(), cats[0], EntityType.EVENT);
                key.append("_eventcategory_").append(catName);
            } else {
                for (String cat : filters.get(EVENT_CATEGORY_IDS)) {
                    key.append("_eventcategory_").append(cat);
                }
            }
        }

        if (filters.containsKey(EVENT_IDS)) {
            for (String loc : filters.get(EVENT_IDS)) {
                key.append("_event_").append(loc);
            }
        }

        if (filters.containsKey(DAYS)) {
            for (String day : filters.get(DAYS)) {
                key.append("_day_").append(day);
            }
        }

        if (filters.containsKey(LOCATION_NAMES)) {
            for (String loc : filters.get(LOCATION_NAMES)) {
                key.append("_location_").append(loc);
            }
        }

        if (filters.containsKey(EXHIBITOR_IDS)) {
            for (String exId : filters.get(EXHIBITOR_IDS)) {
                key.append("_exhibitor_").append(exId);
            }
        }

        switch (timeFilter) {
            case CURRENT:
                key.append("_current");
                break;
            case UPCOMING:
                key.append("_upcoming");
                break;
            case FUTURE_OR_ALL:
                key.append("_future");
                break;
            case WHATS_ON_NOW:
                key.append("_whatson");
                break;
        }

        return key.toString();
    }

    /**
     * Groups the loaded items by the upper-cased first letter of the name, using the
     * SHOW_SECTIONS_IF_MORE_THAN_ONE mode.
     */
    private void configureInitialSections(ItemCounter counter) {
        Function<RealmModel, String> transform = item -> getInitialSection(item);
        ListUtils.buildSections(counter, getData(), transform, ListUtils.SectionMode.SHOW_SECTIONS_IF_MORE_THAN_ONE);
    }

    /**
     * With exactly one day filtered, sections are start times within that day; with no day filter
     * or several days they are day labels. Example: DAYS {"d1"} gives time labels, and DAYS
     * {"d1","d2"} gives day labels.
     */
    private void configureDaySections(ItemCounter counter) {
        String[] idFilter = filters.get(DAYS);
        Function<EventDate, String> labelFactory =
            idFilter == null || idFilter.length != 1 ? eventDate -> getDayLabel(eventDate) : eventDate -> formatTimeLabel(eventDate);
        eventDateSource.calculateListInfo(counter, labelFactory, ListUtils.SectionMode.FORCE_SECTIONS);
    }

    /**
     * CHRONOLOGICAL_GROUP_BY_DAY sorts by date, startTime, isFulltime (only when exactly one day
     * is filtered) and then orderKey; all other modes sort by orderKey, date and startTime. The
     * result also carries the search text, search fields and the shared filter function.
     */
    @NonNull
    private ListQueryConfig<EventDate> createEventDateQuery(@Nullable String searchString) {
        final List<Pair<String, Sort>> order = new ArrayList<>();
        if (groupMode == SortOrder.CHRONOLOGICAL_GROUP_BY_DAY) {
            final String[] idFilters = filters.get(DAYS);
            order.add(create("date", ASCENDING));
            order.add(create("startTime", ASCENDING));

            if (idFilters != null && idFilters.length == 1) {
                order.add(create("isFulltime", ASCENDING));
            }

            order.add(create("orderKey", ASCENDING));
        } else {
            order.add(create("orderKey", ASCENDING));
            order.add(create("date", ASCENDING));
            order.add(create("startTime", ASCENDING));
        }

        // Splits the pairs into parallel arrays, so index i of the names and index i of the
        // directions describe the same sort key.
        final String[] orderNames = Observable.fromIterable(order).map(EventDateList::getPairKey).toList().blockingGet().toArray(new String[0]);
        final Sort[] orderOrders = Observable.fromIterable(order).map(EventDateList::getPairOrder).toList().blockingGet().toArray(new Sort[0]);

        final NameFieldPair sort = new NameFieldPair(orderNames, orderOrders);
        final ListQueryConfig<EventDate> data = new ListQueryConfig<>();
        data.searchText = searchString;
        data.searchFields = getSearchFields();
        data.queryFunction = createFilterModifier();
        data.sort = sort;

        return data;
    }

    private static Sort getPairOrder(Pair<String, Sort> o) throws Exception { return o.second; }

    private static String getPairKey(Pair<String, Sort> o) throws Exception {
        return o.first;
    }

    /**
     * The same function filters both fetchData and calculateBubbleCount, so the count matches the
     * list.
     */
    private Function<RealmQuery<EventDate>, RealmQuery<EventDate>> createFilterModifier() {
        return query -> applyFilters(query);
    }

    /**
     * Adds conditions in this order: favorites, curation, time window, key filters, halls, the
     * serial exclusion, then the extra modifiers. Each call adds ANDed conditions to the query it
     * is given and returns it.
     */
    private RealmQuery applyFilters(RealmQuery query) throws Exception {
        if (favoritesOnly) {
            String[] campaignEvents = CategoryUtils.getFavoriteIds(
                    this.eventDateSource.getSecondaryRealm(),
                    EntityKind.EVENT_DATE);
            // With no stored favorite ids, null is returned instead of the query.
            if (campaignEvents.length <= 0) {
                return null;
            }
            query.in("realmId", campaignEvents);
        }

        if (curationFilter != CurationFilter.ALL) {
            query.equalTo("isCurated", curationFilter == CurationFilter.CURATED);
        }

        // The start of today and the timeOfDay value are computed once here, so every time helper
        // compares against the same moment.
        final Date now = new Date();
        final Date today = DateFormatter.startOfDay(now);
        final Date end = DateFormatter.timeOfDay(now);
        switch (timeFilter) {
            case CURRENT:
                applyCurrentFilter(query, today, end);
                break;
            case UPCOMING:
                applyUpcomingFilter(query, today, end);
                break;
            case WHATS_ON_NOW:
                applyWhatsOnNowFilter(query, today, end);
                break;
            case TODAY:
                query.equalTo("date", DateFormatter.startOfDay(new Date()));
                break;
        }

        ListUtils.applyFilters(query, filters);
        // Looks up the stands in the given halls and collects their names, then matches dates
        // whose location is a STAND_LINK with one of those names as its action parameter. Both
        // conditions sit in one group.
        if (hallIds != null && hallIds.length > 0) {
            final RealmQuery<Stand> standQuery = query.getRealm().where(Stand.class).in(ListUtils.joinPath("hall", "realmId"), hallIds);
            final RealmResults<Stand> stands = standQuery.findAll();
            final List<String> standNames = new ArrayList<>();
            for (Stand stand : stands) {
                standNames.add(stand.getName());
            }

            RealmQuery standFilter = query.beginGroup().equalTo(ListUtils.joinPath("location", "actionTypeName"), ActionType.STAND_LINK.name())
                     .in(ListUtils.joinPath("location", "actionParams"), standNames.toArray(new String[0]));
            standFilter.endGroup();
        }

        // Serial dates are left out here, while the event query in fetchData selects events that
        // have serial dates.
        if (groupMode == SortOrder.LEXICOGRAPHICAL_GROUP_BY_INITIAL) {
            query.equalTo("isSerial", false);
        }

        applyQueryModifiers(query);
        return query;
    }

    private void applyQueryModifiers(RealmQuery<?> query) {
        if (queryModifiers == null) {
            return;
        }

        for (Consumer<RealmQuery<?>> consumer : queryModifiers) {
            query.beginGroup();
            consumer.accept(query);
            query.endGroup();

        }
    }

    /**
     * A missing end time always passes; otherwise the end must not be before t. Example: with t at
     * 10:00, an end of 09:50 fails and an end of 10:00 passes.
     */
    private static boolean isNotEndedBefore(Date t, EventDate v) throws Exception { return (v.getEndDateTime() == null) || (v.getEndDateTime().getTime() >= t.getTime()); }

    /**
     * Today's dates with no start time, or starting within the next 120 minutes. Example: at 14:00
     * this matches starts after 14:00 up to and including 16:00.
     */
    private void applyUpcomingFilter(RealmQuery<EventDate> query, Date today, Date now) {
        final Date min = DateFormatter.addMinutes(now, 120);
        query.equalTo("date", today);
        query.beginGroup()
            .isNull("startTime").or().beginGroup()
            .greaterThan("startTime", now).lessThanOrEqualTo("startTime", min)
            .endGroup()
            .endGroup();
    }

    /**
     * Today's dates that have started (or have no start) and have not ended (or have no end).
     * Example: at 14:00 a 13:00–15:00 date matches, but one ending exactly at 14:00 does not.
     */
    private void applyCurrentFilter(RealmQuery<EventDate> query, Date today, Date now) {
        query.equalTo("date", today);
        query.beginGroup()
            .isNull("startTime").or()
            .lessThanOrEqualTo("startTime", now).endGroup();
        query.beginGroup()
            .isNull("endTime").or()
            .greaterThan("endTime", now).endGroup();
    }

    private void applyWhatsOnNowFilter(RealmQuery<EventDate> query, Date today, Date now) {
        // start within the window of 15 minutes ago to 30 minutes ahead, end not before 15 minutes ahead
        Date lStartMin = DateFormatter.addMinutes(now, -15);
        // Example: at 14:00 the start must be in [13:45, 14:30) and the end null or at 14:15 or
        // later; a date without a start time never matches.
        Date lStartMax = DateFormatter.addMinutes(now, 30);
        Date lEndMin = DateFormatter.addMinutes(now, 15);

        query.equalTo("date", today);
        query.beginGroup()
            .greaterThanOrEqualTo("startTime", lStartMin)
            .lessThan("startTime", lStartMax)
            .endGroup()
            .beginGroup()
            .isNull("endTime").or()
            .greaterThanOrEqualTo("endTime", lEndMin)
            .endGroup();
    }

    /**
     * Matches events linked to at least one event date with isSerial true.
     */
    private static RealmQuery applySerialFilter(RealmQuery q) throws Exception {
        return q.equalTo(CategoryUtils.joinPath("eventDates", "isSerial"), true);
    }

    /**
     * Copies the results, and if campaign dates exist, builds a new list with those dates inserted
     * at the front, in order, ahead of the full results. For FUTURE_OR_ALL it keeps only dates not
     * ended before 15 minutes ago, and only when some remain, replacing the whole list (including
     * any inserted campaign dates); if none remain, the full list is kept. It then notifies the
     * callback and scrolls.
     */
    private void onItemsLoaded(ListPageItem.DataCallback<RealmModel> callback, List<EventDate> data) {
        List<RealmModel> events = new ArrayList<>(data);

        favoriteEvents = getFavoriteEvents();
        if (!favoriteEvents.isEmpty()) {
            // replace results to show favorites first
            events = new CombinedList<>(Collections.emptyList());
            events.addAll(data);

            for (int i=0; i<favoriteEvents.size(); ++i) {
                events.add(i, favoriteEvents.get(i));
            }
        }

        if (timeFilter == TimeFilter.FUTURE_OR_ALL) {
            // Example: at 14:00 the reference is 13:45, so a date ending at 13:50 stays and one
            // ending at 13:40 is dropped.
            final Date referenceTimeStart = DateFormatter.addMinutes(new Date(), -15);
            final List<EventDate> resultsInRange =
                    Observable.fromIterable(data)
                    .filter(eventDate -> isNotEndedBefore(referenceTimeStart, eventDate))
                    .toList()
                    .blockingGet();

            if (!resultsInRange.isEmpty()) {
                events = new ArrayList<>(resultsInRange);
            }
        }

        if (callback != null) {
            callback.onDataLoaded(events);
        }

        scrollToNow();
    }

    /**
     * Counts the items before the first event date that starts after now; event rows also count.
     * If none starts later, or the first one is already at the top, it does not scroll. Example:
     * three past dates and then a future one scroll to position 3.
     */
    private void scrollToNow() {
        Date now = new Date();
        int firstFutureEventDate = 0;
        for (RealmModel item : getData()) {
            if (item instanceof EventDate) {
                EventDate eventDate = (EventDate) item;
                if (eventDate.getStartDateTime().after(now)) {
                    break;
                }
            }

            firstFutureEventDate++;
        }

        if (firstFutureEventDate >= getData().size()) {
            firstFutureEventDate = 0;
        }

        if (firstFutureEventDate > 0) {
            listFragment.scrollToPosition(firstFutureEventDate, true, 100);
        }
    }

    /**
     * Stored and applied on the next query build; null disables them.
     */
    void setQueryModifiers(Consumer<RealmQuery<?>>[] queryModifiers) {
        this.queryModifiers = queryModifiers;
    }

    /**
     * Event query for initial-letter mode: search over EventListItem's required fields, filtered
     * to events that have serial dates, sorted by orderKey.
     */
    private ListQueryConfig<Event> createExhibitorQuery(String searchString) {
        final NameFieldPair order = new NameFieldPair(
                new String[] { "orderKey" },
                new Sort[] { ASCENDING }
        );

        final ListQueryConfig<Event> data = new ListQueryConfig<>();
        data.searchText = searchString;
        data.searchFields = EventListItem.getRequiredFields();
        data.queryFunction = q -> applySerialFilter(q);
        data.sort = order;

        return data;
    }

    /**
     * Provides the event dates currently held by the list.
     */
    private DataSource<EventDate> createItemsSupplier() {
        return () -> getEventDates();
    }

    private boolean isEventDate(RealmModel o) { return o instanceof EventDate; }

    private EventDate asEventDate(RealmModel o) { return (EventDate) o; }

    /**
     * Returns the EventDate items of getData() in their current order and skips event rows.
     */
    private List getEventDates() {
        return getData().stream()
                .filter(this::isEventDate)
                .map(this::asEventDate)
                .collect(Collectors.toList());
    }

    void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    void setTimeFilter(TimeFilter timeFilter) {
        this.timeFilter = timeFilter;
    }

    /**
     * The map is stored as given and read whenever a query, key or tracking name is built, so
     * changes to it show up the next time one is built.
     */
    void setFilters(Map<ListFilterKey, String[]> filters) {
        this.filters = filters;
    }

    public void setCellStyle(EventDateCellManager.Layout cellStyle) {
        this.cellStyle = cellStyle;
    }

    void setHallIds(String[] hallIds) {
        this.hallIds = hallIds;
    }

    /**
     * Needs to be set before init(), which passes the initial-letter flag to the date cell
     * manager.
     */
    void setGroupMode(SortOrder groupMode) {
        this.groupMode = groupMode;
    }

    @Override
    public int getIconRes() {
        if (favoritesOnly) {
            return DrawableIds.favoriteListIcon;
        }
        return super.getIconRes();
    }

    /**
     * For favorites-only pages it adds the count in parentheses when there is at least one match,
     * e.g. " (4)". Every call runs calculateBubbleCount, which may run a Realm count query.
     */
    @Override
    public String getDisplayTitle() {
        if (!favoritesOnly) {
            return super.getDisplayTitle();
        }

        long count = calculateBubbleCount();
        return count > 0 ? super.getDisplayTitle() + " (" + count + ')' : super.getDisplayTitle();
    }

    void setCurationFilter(CurationFilter curationFilter) {
        this.curationFilter = curationFilter;
    }
}
