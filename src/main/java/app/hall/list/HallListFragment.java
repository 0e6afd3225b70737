/*
 * Shows a list page of Hall records read from Realm. HallListFragmentBuilder calls the
 * package-private setters to store the target, stand keys, realm ids and template. Only after that
 * does init build the list provider and the navigation cell binder from those values. Each fetch
 * builds a query config that adds text search over two fields, the stand and realm filters, and
 * ascending orderKey sorting, then hands it to the provider. A click logs an analytics
 * select-content event and then passes the click on to the binder, which also supplies the layout
 * and binds each cell.
 */
package app.hall.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import app.listengine.state.ItemCounter;
import app.listutil.ListUtils;
import app.listutil.NameFieldPair;

import banner.BannerPlace;

import de.elmenex.messeapp.core.list.cellmanager.NavigationCellBinder;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.reactivex.functions.Function;

import bradaro.Hall;
import bradaro.HallStore;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import sponsor.banner.SponsorBannerManager;

public class HallListFragment extends ListPageItem<Hall> {
    /**
     * Stays null until init runs, so counting, fetching and close all depend on init having been
     * called first.
     */
    private RealmListProvider<Hall, HallStore, HallStore.HallStoreBuilder> listController;

    private NavigationCellBinder cellManager;
    private NavigationCellBinder.NavigationTarget cellType;

    /**
     * Category ids used to filter halls; null or empty means no category filter.
     */
    private String[] standKeys;
    private String[] realmIds;

    private String cellTemplate;

    @Inject
    HallListFragment(AppComponent appComponent, SponsorBannerManager sponsorBannerManager) {
        super(appComponent, sponsorBannerManager);
    }

    /**
     * Wraps applyFilters so the provider can apply the current stand and realm filters to any
     * query it builds.
     */
    private Function<RealmQuery<Hall>, RealmQuery<Hall>> createFilterFunction() {
        return query -> applyFilters(query);
    }

    /**
     * Builds a new set on each call, so every fetch searches exactly these two fields.
     */
    private Set<String> getSearchFields() {
        Set<String> searchFields = new HashSet<>();
        searchFields.add("lowerCaseSearchString");
        searchFields.add("displayName");
        return searchFields;
    }

    /**
     * Each filter is added only when its array has at least one value. When both are set, Realm
     * chains them, so a hall must match both.
     */
    private RealmQuery applyFilters(RealmQuery query) throws Exception {
        if (standKeys != null && standKeys.length > 0) {
            // Keeps halls with a stand whose exhibitor's category bindings lead to a category id
            // listed in standKeys.
            query.in(ListUtils.joinPath("stands", "standBindings", "exhibitor", "categoryBindings", "category", "categoryId"), standKeys);
        }
        if (realmIds != null && realmIds.length > 0) {
            query.in("realmId", realmIds);
        }
        return query;
    }

    @Override
    public int getLayoutResForClass(Class<? extends Hall> aClass) {
        // Every Hall subtype gets the binder's single layout; the class argument is ignored.
        return cellManager.getLayoutId();
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // Fills in the default banner path only when none was set, so a path set earlier wins.
        if (sponsorPath == null) {
            sponsorPath = "organization_hall_list_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    @Override
    public void populateState(ItemCounter counter) {
        // Reports only a base count and adds no entries, so ItemCounter.getTotalCount returns this
        // number.
        counter.baseCount = listController.countResults();
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.HALL.toString();
    }

    @Override
    public void bindCell(View view, Hall item) {
        cellManager.bind(view, item);
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.HALL_LIST.toString();
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void onItemClick(final View view, Hall item) {
        // Builds the screen name from the section and page id, and the content id as code_id. For
        // a hall with code "A1" and id 42 that gives "A1_42".
        final String screenName = getTrackingSection() + "_" + getTrackingPageId();
        final String contentId = item.getCode() + "_" + item.getId();
        final String contentType = getTrackingPageId();
        AnalyticsTracker.getInstance().logSelectContent(screenName, contentId, contentType, null);
        // The binder handles navigation only after the event is logged.
        cellManager.onItemClick(view, item);
    }

    void setStandKeys(String[] standKeys) {
        this.standKeys = standKeys;
    }

    @Override
    public void close() {
        listController.close();
    }

    void setCellType(NavigationCellBinder.NavigationTarget cellType) {
        this.cellType = cellType;
    }

    void setRealmIds(String[] realmIds) {
        this.realmIds = realmIds;
    }

    void setCellTemplate(String cellTemplate) {
        this.cellTemplate = cellTemplate;
    }

    @Override
    public void init() {
        // Setters called after this point are not passed to the binder, because target and filters
        // are copied only here.
        listController = new RealmListProvider<>(this, Hall.class, HallStore.builder());
        cellManager = new NavigationCellBinder(actionHandler);
        cellManager.setTarget(cellType);
        cellManager.setFilters(standKeys);
        // cellTemplate holds the builder's searchText, passed on here as the solrarix key.
        cellManager.setSolrarixKey(cellTemplate);
    }

    @Override
    protected void fetchData(ListPageItem.DataCallback<Hall> callback, @Nullable String searchText) {
        // Sorts results by orderKey alone, in ascending order.
        NameFieldPair sort = new NameFieldPair(new String[]{"orderKey"}, new Sort[]{Sort.ASCENDING});
        ListQueryConfig config = new ListQueryConfig<>();
        config.searchText = searchText;
        config.searchFields = getSearchFields();
        config.queryFunction = createFilterFunction();
        config.sort = sort;
        listController.fetchResults(callback, config);
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        // Same rule as the sponsor path: the default applies only when no sandwich path was set.
        if (sandwichPath == null) {
            sandwichPath = "organization_hall_list_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    protected RealmListProvider<Hall, HallStore, HallStore.HallStoreBuilder> getDataSource() {
        return listController;
    }
}
