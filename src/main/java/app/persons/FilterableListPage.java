/*
 * Lists person profiles from Realm through a RealmListProvider and draws each row with a
 * MatchCellManager. init creates the provider and then the cell manager, and it must run before
 * fetchData, populateState or bindCell; close releases the provider and sets it to null. Every
 * fetch and count passes the same search fields and a query function: in favorites mode the
 * function restricts results to favorite person ids, and it then applies each id filter found in
 * categoryFilters. categoryFilters must be set through setCategoryFilters before getTitle or any
 * query runs. favoritesMode changes the list key, banner paths, title, icon, tracking section and
 * multi-select.
 */
package app.persons;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;
import app.layout.PaddingHolder;
import app.listengine.state.DataSource;
import app.listengine.state.ItemCounter;
import app.listutil.CombinedList;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;
import app.model3.PersonListData;
import app.model3.ProfileEntity;
import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;
import de.elmenex.messeapp.core.list.cellmanager.MatchCellManager;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.MatchEntry;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;
import util.CategoryUtils;
import model.EntityKind;
import io.reactivex.functions.Function;
import io.realm.RealmQuery;
import io.realm.Sort;
import listing.ListQueryConfig;
import listing.RealmListProvider;
import match.backend.UserProfileStore;
import banner.BannerPlace;
import sponsor.banner.SponsorBannerManager;
import text.StringUtils;

import javax.inject.Inject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FilterableListPage extends ListPageItem<MatchEntry> {

    protected UserProfileStore userProfileStore;

    protected RealmListProvider<ProfileEntity, PersonListData, PersonListData.Builder> dataSource;

    protected MatchCellManager cellManager;

    private boolean                          favoritesMode;
    private Map<IdFilterKey, String[]> categoryFilters;

    @Inject
    FilterableListPage(AppComponent component, SponsorBannerManager sponsorBannerManager, UserProfileStore userProfileStore) {
        super(component, sponsorBannerManager);
        this.userProfileStore = userProfileStore;
        // favoritesMode still holds its default false here, so showToolbar starts false;
        // setFavoritesMode computes it again.
        showToolbar = !AppGlobals.getCache().getSettings().isDisabled() && favoritesMode;
    }

    /**
     * Wraps the raw results in a CombinedList, maps each ProfileEntity to its holder and passes
     * that list to the callback.
     */
    private static void fillResults(ListPageItem.DataCallback callback, List results) {
        final List profileHolders = new CombinedList<ProfileEntity>(results).stream()
                .map(ProfileEntity::getHolder)
                .collect(Collectors.toList());
        callback.onDataLoaded(profileHolders);
    }

    /**
     * Each key in categoryFilters adds one `in` condition on a linked path, and keys that are
     * absent add nothing. The conditions are chained on one query, so they combine with AND. For
     * example, EVENT_IDS mapped to {"a","b"} keeps only profiles whose
     * personBindings.events.realmId is "a" or "b".
     */
    private void applyBindingFilters(RealmQuery<ProfileEntity> query) {
        if (categoryFilters.containsKey(IdFilterKey.MATCH_CATEGORY_IDS))
            query.in(ListUtils.joinPath("sotUserLink", "matchCategoryBindings", "category", "categoryId"), categoryFilters.get(IdFilterKey.MATCH_CATEGORY_IDS));
        if (categoryFilters.containsKey(IdFilterKey.EVENT_DATE_CATEGORY_IDS))
            query.in(ListUtils.joinPath("personBindings", "eventDates", "categoryBindings", "category", "categoryId"), categoryFilters.get(IdFilterKey.EVENT_DATE_CATEGORY_IDS));
        if (categoryFilters.containsKey(IdFilterKey.EVENT_IDS))
            query.in(ListUtils.joinPath("personBindings", "events", "realmId"), categoryFilters.get(IdFilterKey.EVENT_IDS));
        if (categoryFilters.containsKey(IdFilterKey.EVENT_DATE_IDS))
            query.in(ListUtils.joinPath("personBindings", "eventDates", "realmId"), categoryFilters.get(IdFilterKey.EVENT_DATE_IDS));
        if (categoryFilters.containsKey(IdFilterKey.EXHIBITOR_IDS))
            query.in(ListUtils.joinPath("personBindings", "exhibitors", "realmId"), categoryFilters.get(IdFilterKey.EXHIBITOR_IDS));
        if (categoryFilters.containsKey(IdFilterKey.NEWS_ITEM_IDS))
            query.in(ListUtils.joinPath("personBindings", "newsItems", "realmId"), categoryFilters.get(IdFilterKey.NEWS_ITEM_IDS));
        if (categoryFilters.containsKey(IdFilterKey.PERSON_FUNCTION_IDS))
            query.in(ListUtils.joinPath("personBindings", "personFunction", "realmId"), categoryFilters.get(IdFilterKey.PERSON_FUNCTION_IDS));
        // Person ids match the profile's own realmId directly, with no link path.
        if (categoryFilters.containsKey(IdFilterKey.PERSON_IDS))
            query.in("realmId", categoryFilters.get(IdFilterKey.PERSON_IDS));
        if (categoryFilters.containsKey(IdFilterKey.PERSON_CATEGORY_IDS))
            query.in(ListUtils.joinPath("categoryBindings", "category", "categoryId"), categoryFilters.get(IdFilterKey.PERSON_CATEGORY_IDS));
    }

    /**
     * The lambda reads favoritesMode and categoryFilters when the provider runs it, not when it is
     * created.
     */
    private Function<RealmQuery<ProfileEntity>, RealmQuery<ProfileEntity>> createQueryFilter() {
        return (query) -> filterQuery(query);
    }

    /**
     * Returns a new set on each call: four fields on the profile and the same four reached through
     * sotUserLink.
     */
    public static Set<String> searchFields() {
        final Set<String> set = new HashSet<>();
        set.add("lowerCaseSearchString");
        set.add("displayName");
        set.add("company");
        set.add("position");
        set.add(CategoryUtils.buildPath("sotUserLink", "lowerCaseSearchString"));
        set.add(CategoryUtils.buildPath("sotUserLink", "displayName"));
        set.add(CategoryUtils.buildPath("sotUserLink", "company"));
        set.add(CategoryUtils.buildPath("sotUserLink", "position"));
        return set;
    }

    @NonNull
    protected String getListKey() {
        // This key prefixes the banner paths; for example, favorites mode gives
        // "favorite/person/list_SponsorTabBar".
        return this.favoritesMode ? "favorite/person/list" : "person_list";
    }

    @Override
    protected RealmListProvider<ProfileEntity, PersonListData, PersonListData.Builder> getDataSource() {
        return dataSource;
    }

    @Override
    public int getLayoutResForClass(Class<? extends MatchEntry> clazz) {
        return cellManager.getLayoutId();
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // The path is set only while it is null, so a later change to favoritesMode does not
        // change it.
        if (sponsorPath == null)
            sponsorPath = getListKey() + "_SponsorTabBar";
        return (super.getSponsorBannerPlace());
    }

    @Override
    public void populateState(ItemCounter itemCounter) {
        // Each section is labelled with the upper-cased first character of the profile's search
        // key.
        dataSource.fillListInfo(itemCounter, p -> firstLetter(p));
    }

    @Override
    @Nullable
    public PaddingHolder getCellFactory(@NonNull Class<? extends MatchEntry> clazz) {
        return cellManager.getStyle();
    }

    @Override
    public int getDrawableRes(Class<? extends MatchEntry> clazz) {
        // No drawable (0) unless the app settings report enabled.
        if (AppGlobals.getCache().getSettings().isEnabled()) {
            return super.getDrawableRes(clazz);
        }
        return 0;
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.PERSON.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        return this.favoritesMode ?
                AnalyticsTracker.ScreenName.FAVORITE_PERSON_LIST.toString() :
                AnalyticsTracker.ScreenName.PERSON_LIST.toString();
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is offered only outside favorites mode and while the search text is empty.
        return favoritesMode == false && StringUtils.isEmpty(searchQuery);
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void bindCell(View v, MatchEntry matchEntry) {
        this.cellManager.bind(v, matchEntry);
    }

    @Override
    public void close() {
        // Setting the provider to null lets calculateBubbleCount detect that it has to run init
        // again.
        dataSource.close();
        dataSource = null;
    }

    @Override
    public String getDisplayTitle() {
        if (favoritesMode) {
            // In favorites mode the title carries the count; for example, 3 favorites give "Title
            // (3)", and 0 leaves the plain title.
            long count = this.calculateBubbleCount();
            if (count > 0L)
                return super.getDisplayTitle() + " (" + count + ")";
        }
        return super.getDisplayTitle();
    }

    /**
     * charAt(0) throws if the search key is empty.
     */
    private static String firstLetter(ProfileEntity p) throws Exception {
        return String.valueOf(
                p.getSearchKey().charAt(0)).toUpperCase();
    }

    /**
     * In favorites mode this returns null instead of a query when there are no favorite person
     * ids; otherwise it limits realmId to those ids. The binding filters are applied in both
     * modes.
     */
    private RealmQuery filterQuery(final RealmQuery query) throws Exception {
        if (favoritesMode) {
            final String[] ids = CategoryUtils.getEntityIds(dataSource.getSecondaryRealm(), EntityKind.PERSON);
            if (ids.length <= 0)
                return null;
            query.in("realmId", ids);
        }
        applyBindingFilters(query);
        return query;
    }

    /**
     * Maps the page's current entries to their persons; init hands this to the provider as its
     * data source.
     */
    private List mapData() {
        return getData().stream()
                .map(MatchEntry::getPerson)
                .collect(Collectors.toList());
    }

    private DataSource<ProfileEntity> createDataSource() {
        return this::mapData;
    }

    @Override
    public void init() {
        // The cell manager takes the provider's list component, so the provider has to exist
        // first.
        dataSource = new RealmListProvider<>(createDataSource(), ProfileEntity.class, PersonListData.builder());
        cellManager = new MatchCellManager(actionHandler, dataSource.getListComponent());
    }

    @Override
    public int getItemIdRes(RecyclerOptions recyclerOptions, MatchEntry item) {
        return cellManager.addActions(recyclerOptions, item);
    }

    @Override
    public void onItemClick(View view, MatchEntry item) {
        cellManager.onItemClick(view, item);
    }

    @Override
    public void setItemListener(int viewType, MatchEntry item, ItemCallback itemCallback) {
        cellManager.performAction(viewType, item, itemCallback);
    }

    /**
     * The toolbar shows only in favorites mode and only when the settings are not disabled.
     */
    void setFavoritesMode(boolean value) {
        this.favoritesMode = value;
        showToolbar = !AppGlobals.getCache().getSettings().isDisabled() && value;
    }

    void setCategoryFilters(Map<IdFilterKey, String[]> filters) {
        this.categoryFilters = filters;
    }

    @Override
    public int calculateBubbleCount() {
        // If no provider exists (before init or after close), one is created just for this count
        // and closed afterwards, which sets dataSource back to null. The count passes null as its
        // search text.
        boolean querySetup = false;
        if (this.dataSource == null) {
            this.init();
            querySetup = true;
        }
        int count = this.dataSource.countQueryResults(null, searchFields(), createQueryFilter());
        if (querySetup) {
            this.close();
        }
        return count;
    }

    @Override
    public void fetchData(ListPageItem.DataCallback<MatchEntry> callback, @Nullable String search) {
        // Sorts ascending by orderKey, then by lastName, then by displayName.
        NameFieldPair sort = new NameFieldPair(new String[]{"orderKey", "lastName", "displayName"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING});
        ListQueryConfig config = new ListQueryConfig();
        config.searchText = search;
        config.searchFields = searchFields();
        config.queryFunction = createQueryFilter();
        config.sort = sort;
        this.dataSource.fetchResults((l) -> fillResults(callback, l), config);
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        // Like the tab bar path, this is fixed at the first call.
        if (sandwichPath == null)
            sandwichPath = getListKey() + "_SponsorSandwichBanner";
        return super.getSandwichBannerPlace();
    }

    @Override
    public int getIconRes() {
        return this.favoritesMode ? DrawableIds.favoritesIcon : super.getIconRes();
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        // Like the tab bar path, this is fixed at the first call.
        if (splashPath == null)
            splashPath = getListKey() + "_SponsorSplashscreen";
        return super.getSplashBannerPlace();
    }

    @Override
    public String getTitle() {
        // Favorites mode takes precedence; after it comes the match title when a match category
        // filter is set, and otherwise the inherited title.
        if (favoritesMode)
            return AppUtils.resourceString(ResourceIds.favoritesTitle);
        if (categoryFilters.containsKey(IdFilterKey.MATCH_CATEGORY_IDS))
            return AppUtils.resourceString(ResourceIds.matchTitle);
        return super.getTitle();
    }
}
