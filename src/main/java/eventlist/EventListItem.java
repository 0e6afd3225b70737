/*
 * Shows Realm events sorted by orderKey, with search and with filters set by EventListBuilder.
 * init must run before fetchData, close and the cell methods, because it creates the
 * RealmListProvider and the EventCellBinder they use. fetchData gives the provider a query config
 * whose query function is applyFilters, which narrows to favourites and then applies the filter
 * map: category ids as an in clause, and days as events whose start and end span the day. The
 * tracking section depends on which filter keys are present, and each click is logged before the
 * cell binder handles it.
 */
package eventlist;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.PaddingHolder;
import app.listengine.state.ItemCounter;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;
import app.res.AppGlobals;

import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.OptionalValue;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import model.EntityKind;
import util.CategoryUtils;

import actions.AppComponent;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import banner.BannerPlace;

import sponsor.banner.SponsorBannerManager;

import events.Event;
import event.EventQuery;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

public class EventListItem extends ListPageItem<Event> {
    /**
     * Log tag used when a day string fails to parse.
     */
    private static final String TAG = "j";
    /**
     * Created in init; it also provides the secondary Realm that favourite ids are read from.
     */
    private RealmListProvider<Event, EventQuery, EventQuery.Builder> listLoader;
    /**
     * The builder's own map, not a copy, as EventListBuilder.getValue shows; it must be set before
     * applyFilters or getTrackingSection runs.
     */
    private Map<EventListFilter, String[]> filters;
    private boolean favoritesOnly;
    private EventCellBinder cellManager;

    @Inject
    EventListItem(AppComponent actionHandler, SponsorBannerManager sponsorBannerManager) {
        super(actionHandler, sponsorBannerManager);
    }

    /**
     * Wraps applyFilters as an RxJava Function so it can be stored in
     * ListQueryConfig.queryFunction.
     */
    private Function<RealmQuery<Event>, RealmQuery<Event>> createQueryFilter() {
        return (object) -> applyFilters(object);
    }

    /**
     * Returns a new set on each call; infoText is searched only when the cached settings enable
     * it.
     */
    public static Set<String> getRequiredFields() {
        Set<String> fields = new HashSet<>();

        fields.add("lowerCaseSearchString");
        fields.add("name");

        if (AppGlobals.getCache().getSettings().isSearchInfoText()) {
            fields.add("infoText");
        }

        return fields;
    }

    /**
     * Gives the upper-cased first character of the name as the section key; the name must be
     * non-null and non-empty.
     */
    private static String firstLetter(Event event) throws Exception {
        return String.valueOf(event.getName().charAt(0)).toUpperCase();
    }

    /**
     * Adds conditions to the passed query and returns that same query.
     */
    private RealmQuery applyFilters(RealmQuery query) throws Exception {
        // Favourites narrow the list to the user's favourite events, as the news list does.
        if (favoritesOnly) {
            query.in("realmId", CategoryUtils.getFavoriteIds(listLoader.getSecondaryRealm(), EntityKind.EVENT));
        }
        if (!filters.isEmpty()) {
            // One outer group holds all filter conditions, so the category clause and the day
            // groups are joined by Realm's default AND.
            query.beginGroup();

            for (EventListFilter filter : filters.keySet()) {
                // Each parsed day adds one group. or() is called between groups, never before the
                // first.
                if (filter == EventListFilter.DAYS) {
                    // For days D1 and D2 the calls run: beginGroup, not-null group, range group
                    // for D1, or(), not-null group, range group for D2, endGroup.
                    boolean first = true;

                    for (Date day : getDays()) {
                        if (!first) {
                            query.or();
                        } else {
                            query.beginGroup();
                        }

                        query.beginGroup().isNotNull("startDate").or().isNotNull("endDate").endGroup();
                        // Matches an event that starts on or before the day and ends on or after
                        // it; this group is closed by the next line.
                        query.beginGroup().lessThanOrEqualTo("startDate", day).greaterThanOrEqualTo("endDate", day);
                        query.endGroup();

                        first = false;
                    }

                    // Closes the group opened for the first day only if one was opened; if no
                    // string parses, the DAYS filter adds no condition.
                    if (!first) {
                        query.endGroup();
                    }
                } else {
                    // Every filter other than DAYS maps to a Realm field; a null field name skips
                    // that filter.
                    String fieldName = ListUtils.getFilterFieldName(filter);

                    if (fieldName != null) {
                        query.in(fieldName, filters.get(filter));
                    }
                }
            }

            query.endGroup();
        }

        return query;
    }

    /**
     * An unparsable string is logged and becomes an empty optional, so getDays drops it instead of
     * failing.
     */
    private static OptionalValue<Date> parseDate(String dateString) throws Exception {
        try {
            return OptionalValue.of(AppUtils.getDateFormat().parse(dateString));
        } catch (ParseException e) {
            Log.e(TAG, "invalid date '" + dateString + "'. ignoring...");
            return OptionalValue.ofNullable(null);
        }
    }

    /**
     * Parses the DAYS strings synchronously, keeping their order and dropping those that fail; it
     * is only called when the DAYS key is present.
     */
    private List<Date> getDays() {
        return (List) Observable.fromArray(filters.get(EventListFilter.DAYS))
                              .map((s) -> parseDate(s))
                              .filter(OptionalValue::isPresent)
                              .map(OptionalValue::get)
                              .toList()
                              .blockingGet();
    }

    @Override
    public int getLayoutResForClass(Class<? extends Event> clazz) {
        // Every row uses the layout of the cell binder created in init.
        return cellManager.getLayoutId();
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        if (this.sponsorPath == null) {
            // Fixed path, whatever the filters are.
            this.sponsorPath = "event_list_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    @Override
    public void populateState(ItemCounter state) {
        // Section info is grouped by each event's first letter.
        this.listLoader.fillListInfo(state, EventListItem::firstLetter);
    }

    @Nullable
    @Override
    public PaddingHolder getCellFactory(@NonNull Class<? extends Event> clazz) {
        return this.cellManager.getStyle();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EVENT.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        // Checked in this order, so having both keys gives the combined name instead of either
        // single one.
        if (this.filters.containsKey(EventListFilter.CATEGORY_IDS) && this.filters.containsKey(EventListFilter.DAYS)) {
            return AnalyticsTracker.ScreenName.EVENT_LIST_CATEGORY_AND_DAY.toString();
        }

        if (this.filters.containsKey(EventListFilter.CATEGORY_IDS)) {
            return AnalyticsTracker.ScreenName.EVENT_LIST_CATEGORY.toString();
        }

        if (this.filters.containsKey(EventListFilter.DAYS)) {
            return AnalyticsTracker.ScreenName.EVENT_LIST_BY_DAY.toString();
        }

        return AnalyticsTracker.ScreenName.EVENT_LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public void bindCell(View view, Event event) {
        this.cellManager.bind(view, event);
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void close() {
        this.listLoader.close();
    }

    @Override
    public void onItemClick(View view, Event item) {
        // With no filters this joins the EVENT_LIST screen name and the EVENT content type with an
        // underscore.
        String screenName = this.getTrackingSection() + "_" + this.getTrackingPageId();
        String eventId = item.getTypeName() + "_" + item.getId();
        String section = this.getTrackingPageId();
        // Logged before the cell binder handles the click.
        AnalyticsTracker.getInstance().logSelectContent(screenName, eventId, section, null);
        this.cellManager.onItemClick(view, item);
    }

    /**
     * Package-private; called by EventListBuilder.getValue.
     */
    void setFilters(Map<EventListFilter, String[]> filters) {
        this.filters = filters;
    }

    void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public void init() {
        // A new provider for each init; getDataSource returns null until this runs.
        this.listLoader = new RealmListProvider<>(this, Event.class, EventQuery.builder());
        this.cellManager = new EventCellBinder(this.actionHandler);
    }

    @Override
    protected void fetchData(DataCallback<Event> callback, @Nullable String searchTerm) {
        // Results are sorted by orderKey, ascending.
        NameFieldPair sorting = new NameFieldPair(new String[]{"orderKey"}, new Sort[]{Sort.ASCENDING});
        ListQueryConfig<Event> config = new ListQueryConfig<>();
        // A null searchTerm is passed on unchanged.
        config.searchText = searchTerm;
        config.searchFields = getRequiredFields();
        config.queryFunction = createQueryFilter();
        config.sort = sorting;

        // The provider runs the query and delivers the results to the callback.
        this.listLoader.fetchResults(callback, config);
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (this.sandwichPath == null) {
            this.sandwichPath = "event_list_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    protected RealmListProvider<Event, EventQuery, EventQuery.Builder> getDataSource() {
        return listLoader;
    }
}
