/*
 * Shows a list of exhibitors that an ExhibitorListProvider loads using the filter map and query
 * modifiers handed in by the builder, and places promoted entries above that list. Each fetch goes
 * through insertPromoted, which puts prioritized exhibitors and then main-stand exhibitors at the
 * head of the list. It stores both lists so that populateState can add matching section headers.
 * ExhibitorCellManager handles layout, binding, actions and clicks according to the view mode. The
 * setters must run before init, which builds the engine and cell manager that most other methods
 * use. Banner paths and tracking names are derived from the same filter map.
 */
package organization;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;
import app.layout.PaddingHolder;
import app.listengine.state.ItemCounter;
import app.listutil.CombinedList;
import app.res.AppGlobals;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import actions.AppComponent;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import bradaro.StandBinding;
import bradaro.StandBindingType;

import io.realm.RealmQuery;

import listing.ExhibitorListProvider;

import util.CategoryUtils;

import category.CategoryBinding;
import app.entitytype.EntityType;

import banner.BannerPlace;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class OrganizationListPage2 extends ListPageItem<Exhibitor> {

    /**
     * Created in init; fetchData, getDataSource, populateState, close and the single-category
     * lookup in buildFilterKey all use it, so none of them may run before init.
     */
    private ExhibitorListProvider<Exhibitor, ExhibitorRepository, ExhibitorRepository.Builder> listEngine;
    private ExhibitorCellManager cellManager;
    /**
     * Maps each active filter to its values; it must be set before init and is read without a null
     * check by key building, prioritizing and tracking.
     */
    private Map<FilterKey, String[]> filterParams;

    /**
     * Rewritten on every fetch by insertPromoted and read by populateState to size the section
     * headers; null until the first fetch, which populateState checks.
     */
    private List<Exhibitor> prioritizedItems;
    private List<Exhibitor> standItems;

    /**
     * Applied to the cell manager in init only when non-null; PLANNING also hides the toolbar and
     * suppresses cell actions.
     */
    private ExhibitorCellManager.CellMode viewMode;
    private Object viewModeArg;

    private Consumer<RealmQuery<?>>[] queryModifiers;

    @Inject
    OrganizationListPage2(AppComponent actionHandler, SponsorBannerManager sponsorBannerManager) {
        super(actionHandler, sponsorBannerManager);
        // The toolbar shows unless settings hide it; setViewMode can only switch it further off,
        // never back on.
        showToolbar = !AppGlobals.getCache().getSettings().isToolbarHidden();
    }

    void setQueryModifiers(Consumer<RealmQuery<?>>[] queryModifiers) {
        this.queryModifiers = queryModifiers;
    }

    void setFilterParams(Map<FilterKey, String[]> filterParams) {
        this.filterParams = filterParams;
    }

    @Override
    public Set<Integer> getIdResources() {
        return Collections.singleton(ResourceIds2.exhibitorListItem);
    }

    @Override
    public void init() {
        // Reads fields set by the builder, so setFilterParams, setQueryModifiers and setViewMode
        // must be called before this.
        listEngine = new ExhibitorListProvider<>(this, Exhibitor.class, ExhibitorRepository.builder(), filterParams, queryModifiers);
        cellManager = new ExhibitorCellManager(actionHandler, listEngine.getListComponent());
        if (viewMode != null) {
            cellManager.setCellMode(viewMode, viewModeArg);
        }
    }

    /**
     * Builds a path key that starts with organization_list and appends one tagged segment per
     * value, in a fixed order of filter keys; for example, CATEGORY_IDS {c1, c2} plus CITIES
     * {Bonn} gives organization_list_category_c1_category_c2_city_Bonn.
     */
    private String buildFilterKey() {
        StringBuilder keyBuilder = new StringBuilder("organization_list");
        if (filterParams.containsKey(FilterKey.CATEGORY_IDS)) {
            String[] ids = filterParams.get(FilterKey.CATEGORY_IDS);
            // A single category is keyed by its name, looked up in the primary realm, which needs
            // the engine from init; several categories are keyed by their raw ids.
            if (ids.length == 1) {
                String categoryName = CategoryUtils.getCategoryName(listEngine.getPrimaryRealm(), ids[0], EntityType.EXHIBITOR);
                keyBuilder.append("_category_").append(categoryName);
            } else {
                for (String id : ids) {
                    keyBuilder.append("_category_").append(id);
                }
            }
        }
        if (filterParams.containsKey(FilterKey.TRADEMARK_IDS)) {
            for (String id : filterParams.get(FilterKey.TRADEMARK_IDS)) {
                keyBuilder.append("_trademark_").append(id);
            }
        }
        if (filterParams.containsKey(FilterKey.CITIES)) {
            for (String city : filterParams.get(FilterKey.CITIES)) {
                keyBuilder.append("_city_").append(city);
            }
        }
        if (filterParams.containsKey(FilterKey.COUNTRIES)) {
            for (String country : filterParams.get(FilterKey.COUNTRIES)) {
                keyBuilder.append("_country_").append(country);
            }
        }
        if (filterParams.containsKey(FilterKey.HALL_IDS)) {
            for (String id : filterParams.get(FilterKey.HALL_IDS)) {
                keyBuilder.append("_hall_").append(id);
            }
        }
        if (filterParams.containsKey(FilterKey.NEWS_ITEM_IDS)) {
            for (String id : filterParams.get(FilterKey.NEWS_ITEM_IDS)) {
                keyBuilder.append("_news_").append(id);
            }
        }
        if (filterParams.containsKey(FilterKey.PERSON_IDS)) {
            for (String id : filterParams.get(FilterKey.PERSON_IDS)) {
                keyBuilder.append("_person_").append(id);
            }
        }
        if (filterParams.containsKey(FilterKey.PLZS)) {
            for (String plz : filterParams.get(FilterKey.PLZS)) {
                keyBuilder.append("_plz_").append(plz);
            }
        }
        if (filterParams.containsKey(FilterKey.ZIP_AREAS)) {
            for (String zipArea : filterParams.get(FilterKey.ZIP_AREAS)) {
                keyBuilder.append("_zipArea_").append(zipArea);
            }
        }
        if (filterParams.containsKey(FilterKey.PRODUCT_IDS)) {
            for (String id : filterParams.get(FilterKey.PRODUCT_IDS)) {
                keyBuilder.append("_product_").append(id);
            }
        }
        if (filterParams.containsKey(FilterKey.REGIONS)) {
            for (String region : filterParams.get(FilterKey.REGIONS)) {
                keyBuilder.append("_region_").append(region);
            }
        }
        if (filterParams.containsKey(FilterKey.STAND_IDS)) {
            for (String standId : filterParams.get(FilterKey.STAND_IDS)) {
                keyBuilder.append("_stand_").append(standId);
            }
        }
        if (filterParams.containsKey(FilterKey.EVENT_DATE_IDS)) {
            for (String eventDate : filterParams.get(FilterKey.EVENT_DATE_IDS)) {
                keyBuilder.append("_eventDate_").append(eventDate);
            }
        }
        return keyBuilder.toString();
    }

    /**
     * Keeps the exhibitors bound to the category {@code categoryId} and sorts them by the
     * sort value of that category binding.
     *
     * @param categoryId the category id to be matched.
     * @param exhibitors the exhibitors that should be filtered by category and sorted.
     * @return sorted list of exhibitors, filtered by category code {@code categoryId}
     */
    private List<Exhibitor> sortByCategory(String categoryId, List<Exhibitor> exhibitors) {
        // Filled by matchesCategory as a side effect and read by the comparator; this works
        // because sorted() collects every item that passed the filter before it compares any of
        // them.
        Map<String, CategoryBinding> categoryBindingMap = new HashMap<>();

        return Observable.fromIterable(exhibitors)
                .filter(e -> matchesCategory(categoryId, categoryBindingMap, e))
                .sorted(Comparator.comparing(ee -> getSortKey(categoryBindingMap, ee)))
                .toList()
                .blockingGet();
    }

    /**
     * Reports whether the exhibitor has a binding to the category and stores that binding under
     * the exhibitor id; a null from blockingFirst(null) means no binding matched, and the
     * exhibitor is dropped.
     */
    private static boolean matchesCategory(String categoryId, Map<String, CategoryBinding> categoryBindingMap, Exhibitor e) throws Exception {
        CategoryBinding categoryBinding = Observable.fromIterable(e.getCategoryBindings())
                .filter(ce -> hasMatchingCode(categoryId, ce))
                .blockingFirst(null);

        if (categoryBinding != null) {
            categoryBindingMap.put(e.getId(), categoryBinding);
            return true;
        }
        return false;
    }

    private static Integer getSortKey(Map<String, CategoryBinding> categoryBindingMap, Exhibitor ee) {
        // Keyed by exhibitor id, so exhibitors that share an id share one binding and one sort
        // value.
        return categoryBindingMap.get(ee.getId()).getSortValue();
    }

    private static boolean hasMatchingCode(String categoryId, CategoryBinding e) throws Exception {
        // Bindings without a sort value never match, so every exhibitor kept by sortByCategory has
        // a non-null key for the comparator.
        return e.getSortValue() != null && categoryId.equals(e.getCategory().getCode());
    }

    /**
     * Chooses the promoted entries. With exactly one category id, these are that category's
     * exhibitors in binding sort order. With no filters and no search text, they are the
     * exhibitors with a non-zero sortOrder in ascending order, so sortOrder values 3, 0, 1 give 1
     * then 3. Otherwise the list is empty.
     */
    private List<Exhibitor> getPrioritized(List<Exhibitor> data) {
        List<Exhibitor> result = Collections.emptyList();
        if (filterParams.containsKey(FilterKey.CATEGORY_IDS) && filterParams.get(FilterKey.CATEGORY_IDS).length == 1) {
            // sort by category
            result = sortByCategory(filterParams.get(FilterKey.CATEGORY_IDS)[0], data);
        } else if (filterParams.isEmpty() && StringUtils.isEmpty(searchQuery)) {
            // sort by sortValue
            result = Observable.fromIterable(data)
                    .filter(organisation -> organisation.sortOrder != 0)
                    .sorted(Comparator.comparingInt(organisation -> organisation.sortOrder))
                    .toList()
                    .blockingGet();
        }
        return result;
    }

    /**
     * Keeps exhibitors whose first stand binding among the given stand ids is of type MAIN and
     * sorts them by name; every exhibitor in data needs such a binding, because blockingFirst()
     * without a default fails on an empty stream.
     */
    private List<Exhibitor> filterByIds(List<Exhibitor> data, String... ids) {
        HashSet<String> hashIds = new HashSet<>(Arrays.asList(ids));
        return Observable.fromIterable(data)
                .filter(organisation -> {
                    StandBinding standBinding = Observable.fromIterable(organisation.getStandBindings())
                            .filter(e -> containsId(hashIds, e))
                            .blockingFirst();
                    return standBinding.getBindingType() == StandBindingType.MAIN;
                })
                .sorted(Comparator.comparing(Exhibitor::getName))
                .toList()
                .blockingGet();
    }

    private static boolean containsId(HashSet<String> hashIds, StandBinding e) throws Exception {
        return hashIds.contains(e.getStand().getId());
    }

    @Override
    protected void fetchData(DataCallback<Exhibitor> dataCallback, @Nullable String searchText) {
        // The engine applies the search text; its result passes through insertPromoted before it
        // reaches the page's callback.
        listEngine.fetchList(exhibitors -> insertPromoted(dataCallback, exhibitors), searchText);
    }

    private void insertPromoted(DataCallback dataCallback, List<Exhibitor> exhibitors) {
        // Prioritized and stand exhibitors are inserted as extra copies at the head of the list,
        // and they also remain in their normal positions.
        List<Exhibitor> baseData = exhibitors;
        prioritizedItems = getPrioritized(baseData);
        if (!prioritizedItems.isEmpty()) {
            // Insertions only ever go into a CombinedList built from the fetched list, never into
            // the fetched list itself.
            baseData = new CombinedList<>(exhibitors);
        }

        for (int i = 0; i < prioritizedItems.size(); i++) {
            baseData.add(i, prioritizedItems.get(i));
        }

        if (filterParams.containsKey(FilterKey.STAND_IDS)) {
            // add main exhibitors to the top of the list
            standItems = filterByIds(baseData, filterParams.get(FilterKey.STAND_IDS));
            if (!standItems.isEmpty() && prioritizedItems.isEmpty()) {
                baseData = new CombinedList<>(exhibitors);
            }
            // Stand entries go above everything, prioritized ones included, but only when other
            // entries remain. For example, 5 exhibitors with 2 main-stand ones give 7 rows with
            // those 2 first. If 2 exhibitors are both main-stand, standItems is emptied, the list
            // stays as fetched, and populateState adds no stand header.
            if (baseData.size() > standItems.size()) {
                for (int i = 0; i < standItems.size(); i++) {
                    Exhibitor exhibitor = standItems.get(i);
                    exhibitor.dirty = true;
                    baseData.add(i, exhibitor);
                }
            } else {
                standItems.clear();
            }
        }
        // With a null callback, prioritizedItems and standItems are still updated for
        // populateState.
        if (dataCallback != null) {
            dataCallback.onDataLoaded(baseData);
        }
    }

    @Override
    public ExhibitorListProvider<Exhibitor, ExhibitorRepository, ExhibitorRepository.Builder> getDataSource() {
        return listEngine;
    }

    @Override
    public int getLayoutResForClass(Class<? extends Exhibitor> type) {
        return cellManager.getLayoutId();
    }

    @Override
    public void populateState(ItemCounter itemCounter) {
        // Section keys are the uppercased first character of each exhibitor name.
        listEngine.fillListInfo(itemCounter, e -> {
            return String.valueOf(e.getName().charAt(0)).toUpperCase();
        });

        // Both headers are inserted at position 0, prioritized first and stand second, so the
        // stand header ends up on top, matching the row order built in insertPromoted.
        if (prioritizedItems != null && !prioritizedItems.isEmpty()) {
            if (!itemCounter.hasItems()) {
                // When the engine produced no sections, one other-exhibitors header covers the
                // remaining rows; for example, 10 rows with 3 prioritized give a count of 7.
                itemCounter.addItem(AppUtils.getResourceString(ResourceIds.otherExhibitorsHeader), getData().size() - prioritizedItems.size());
            }
            itemCounter.insertItem(0, AppUtils.getResourceString(ResourceIds.prioritizedExhibitorsHeader), prioritizedItems.size());
        }
        if (standItems != null && !standItems.isEmpty()) {
            if (!itemCounter.hasItems()) {
                itemCounter.addItem(AppUtils.getResourceString(ResourceIds.otherExhibitorsHeader), getData().size() - standItems.size());
            }
            itemCounter.insertItem(0, AppUtils.getResourceString(ResourceIds.standExhibitorsHeader), standItems.size());
        }
    }

    @Nullable
    @Override
    public PaddingHolder getCellFactory(@NonNull Class<? extends Exhibitor> type) {
        return cellManager.getStyle();
    }

    @Override
    public int getItemIdRes(RecyclerOptions recyclerOptions, Exhibitor data) {
        // Planning mode adds no cell actions; every exhibitor uses the same item id.
        if (viewMode != ExhibitorCellManager.CellMode.PLANNING) {
            cellManager.addActions(recyclerOptions, data);
        }
        return ResourceIds2.exhibitorListItem;
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.ORGANIZATION.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        // The first matching filter in this order names the section; for example, CITIES plus
        // HALL_IDS reports the city list. Stand, news, person and event-date filters fall through
        // to the generic list name.
        if (filterParams.containsKey(FilterKey.CATEGORY_IDS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_CATEGORY.toString();
        }
        if (filterParams.containsKey(FilterKey.CITIES)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_CITY.toString();
        }
        if (filterParams.containsKey(FilterKey.COUNTRIES)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_COUNTRY.toString();
        }
        if (filterParams.containsKey(FilterKey.HALL_IDS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_HALL.toString();
        }
        if (filterParams.containsKey(FilterKey.PLZS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_PLZ.toString();
        }
        if (filterParams.containsKey(FilterKey.ZIP_AREAS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_ZIP_AREA.toString();
        }
        if (filterParams.containsKey(FilterKey.PRODUCT_IDS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_PRODUCT.toString();
        }
        if (filterParams.containsKey(FilterKey.REGIONS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_REGION.toString();
        }
        if (filterParams.containsKey(FilterKey.TRADEMARK_IDS)) {
            return AnalyticsTracker.ScreenName.ORGANIZATION_LIST_TRADEMARK.toString();
        }
        return AnalyticsTracker.ScreenName.ORGANIZATION_LIST.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }

    @Override
    public boolean isMultiSelect() {
        // Multi-select is offered only while there is no search text.
        return StringUtils.isEmpty(searchQuery);
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public BannerPlace getSponsorBannerPlace() {
        // Each banner path is built from the filter map on first use and then reused, so later
        // changes to the filters do not alter it.
        if (sponsorPath == null) {
            sponsorPath = buildFilterKey() + "_SponsorTabBar";
        }
        return super.getSponsorBannerPlace();
    }

    @Override
    public BannerPlace getSandwichBannerPlace() {
        if (sandwichPath == null) {
            sandwichPath = buildFilterKey() + "_SponsorSandwichBanner";
        }
        return super.getSandwichBannerPlace();
    }

    @Override
    public BannerPlace getSplashBannerPlace() {
        if (splashPath == null) {
            splashPath = buildFilterKey() + "_SponsorSplashscreen";
        }
        return super.getSplashBannerPlace();
    }

    @Override
    public void bindCell(View view, Exhibitor data) {
        cellManager.bind(view, data);
    }

    @Override
    public void onItemClick(View view, Exhibitor data) {
        // Logs a select-content event with section as section_pageId and id as typeName_id before
        // the cell manager handles the click.
        String trackingSection = getTrackingSection() + "_" + getTrackingPageId();
        String trackingId = data.getTypeName() + "_" + data.getId();
        String trackingPageId = getTrackingPageId();
        List<Exhibitor> trackingObjects = Collections.singletonList(data);
        AnalyticsTracker.getInstance().logSelectContent(trackingSection, trackingId, trackingPageId, trackingObjects);
        cellManager.onItemClick(view, data);
    }

    @Override
    protected Set<Capability> getCapabilities() {
        return new HashSet<>(Arrays.asList(Capability.FAVORITE, Capability.SCHEDULE, Capability.VISITED));
    }

    @Override
    public void close() {
        // Needs the engine created in init.
        listEngine.close();
    }

    @Override
    public void setItemListener(int i, Exhibitor data, ItemCallback cellListener) {
        cellManager.performAction(i, data, cellListener);
    }

    void setViewMode(ExhibitorCellManager.CellMode cellMode, Object arg) {
        viewMode = cellMode;
        viewModeArg = arg;

        // Only ever clears the flag: planning mode hides the toolbar, and other modes keep what
        // settings chose.
        showToolbar = showToolbar && (cellMode != ExhibitorCellManager.CellMode.PLANNING);
    }
}
