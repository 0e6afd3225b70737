/*
 * Abstract list page of CustomEntity records read from Realm through a RealmListProvider, with
 * filters handed in by CustomEntityListBuilder through the package-private setters. init must run
 * before fetchData, populateState or the cell callbacks, because it creates the list engine and
 * the cell manager they use; only getItemCount opens a throwaway engine when none exists. Queries
 * are narrowed lazily: buildQueryFilter gives the engine a function that applies the current id,
 * category and property filters when the query runs. Sorting uses a collator comparator built from
 * the sort order that subclasses or the builder supply.
 */
package app.list;

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import customentity.CustomEntity;
import customentity.CustomEntityManager;

import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import util.CategoryUtils;
import model.EntityKind;

import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import app.listengine.state.ItemCounter;

import app.listutil.ListUtils;
import app.listutil.NameFieldPair;

import app.res.AppGlobals;
import app.res.DrawableIds;

import io.reactivex.Observable;

import text.StringUtils;

import app.unconfirmed.UnconfirmedItem;

public abstract class CustomEntityList extends ListPageItem<CustomEntity> {
    private LinkCellManager cellManager;
    /**
     * Category ids matched through categoryBindings. A null or empty array adds no condition and
     * also selects the plain list tracking section.
     */
    private String[] categoryIds;
    /**
     * When set, results are limited to entity ids taken from the secondary realm. The icon also
     * switches, multi-select is turned off and the title shows a positive count.
     */
    private boolean filtered;
    private Predicate<CustomEntity> itemFilter;
    private RealmListProvider<CustomEntity, CustomEntityManager, CustomEntityManager.Builder> listEngine;
    /**
     * Maps a property key to its allowed values. Each key with matching rows adds its own
     * condition, and a null or empty map adds none.
     */
    private Map<String, String[]> propertyFilters;
    private Function<CustomEntity, String> searchKeyProvider;
    private String[] entityIds;
    private NameFieldPair sortOrder;
    /**
     * Collator strength used for sorting. Left at 0 it equals Collator.PRIMARY, which ignores case
     * and accent differences.
     */
    protected int collatorStrength;

    protected CustomEntityList() {
        super(null, null);
    }

    protected abstract NameFieldPair createSortOrder();

    protected abstract Function<CustomEntity, String> createSearchKeyProvider();

    @Override
    public int getIconRes() {
        return this.filtered ? DrawableIds.filteredIcon : super.getIconRes();
    }

    @Override
    public int getItemCount() {
        // the list engine is created only for this count when not yet initialized
        int i = 0;
        if (this.listEngine == null) {
            init();
            i = 1;
        }
        // Counts with no search text, using the fixed search fields and the same filter function
        // that fetchData uses.
        int countQueryResults = this.listEngine.countQueryResults(null, getSearchFields(), buildQueryFilter());
        if (i != 0) {
            // Closing and clearing the engine restores the uninitialized state, so a later init
            // starts fresh; the cell manager set by init stays in place.
            close();
            this.listEngine = null;
        }
        return countQueryResults;
    }

    @Override
    public String getDisplayTitle() {
        if (!this.filtered) {
            return super.getDisplayTitle();
        }
        // Example: a title of "Exhibits" with 12 matches gives "Exhibits (12)", while 0 matches
        // keep the bare title. This call may open and close a temporary engine.
        long itemCount = getItemCount();
        if (itemCount > 0) {
            return super.getDisplayTitle() + " (" + itemCount + ")";
        }
        return super.getDisplayTitle();
    }

    @Override
    public boolean isMultiSelect() {
        // searchQuery is the inherited search text, so multi-select is offered only on the
        // unfiltered list with no search.
        return !this.filtered && StringUtils.isEmpty(this.searchQuery);
    }

    @Override
    public void init() {
        this.listEngine = new RealmListProvider<>(this, CustomEntity.class, CustomEntityManager.builder());
        this.cellManager = AppGlobals.getCache().getListCellManager().getInstance();
    }

    @Override
    public RealmListProvider<CustomEntity, CustomEntityManager, CustomEntityManager.Builder> getDataSource() {
        return this.listEngine;
    }

    @Override
    public Set<Integer> getIdResources() {
        return this.cellManager.getIgnoredIds();
    }

    @Override
    public void close() {
        this.listEngine.close();
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }

    @Override
    public void populateState(ItemCounter itemCounter) {
        // Created once and cached. If the subclass returns null, creation is tried again on the
        // next call.
        if (this.searchKeyProvider == null) {
            this.searchKeyProvider = createSearchKeyProvider();
        }
        if (this.searchKeyProvider == null) {
            this.listEngine.fillDefaultListInfo(itemCounter);
        } else {
            this.listEngine.fillListInfo(itemCounter, this.searchKeyProvider);
        }
    }

    @Override
    public void fetchData(ListPageItem.DataCallback<CustomEntity> dataCallback, @Nullable String searchText) {
        // The sort order is created on the first fetch unless the builder already set one.
        if (this.sortOrder == null) {
            this.sortOrder = createSortOrder();
        }
        final ListQueryConfig listQueryConfig = new ListQueryConfig();
        listQueryConfig.comparator = createComparator(this.sortOrder);
        listQueryConfig.searchText = searchText;
        listQueryConfig.searchFields = getSearchFields();
        listQueryConfig.queryFunction = buildQueryFilter();
        listQueryConfig.sectionMapper = this.itemFilter;
        // Requires init to have run, because listEngine is null before that and after a
        // getItemCount that created its own engine.
        this.listEngine.fetchResults(dataCallback, listQueryConfig);
    }

    private Function<RealmQuery<CustomEntity>, RealmQuery<CustomEntity>> buildQueryFilter() {
        // The lambda reads the fields at query time, so filter changes made after this call still
        // apply.
        return query -> applyFilters(query);
    }

    private Comparator<CustomEntity> createComparator(final NameFieldPair nameFieldPair) {
        // One collator is built per comparator and reused for every comparison that comparator
        // makes.
        final Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(this.collatorStrength);
        return (first, second) -> compareItems(nameFieldPair, collator, first, second);
    }

    /**
     * Returns a new set on each call holding the two searched paths: the stored lowercase search
     * string and each property's value.
     */
    public static Set<String> getSearchFields() {
        HashSet hashSet = new HashSet();
        hashSet.add("lowerCaseSearchString");
        hashSet.add(ListUtils.joinPath("properties", "value"));
        return hashSet;
    }

    @Override
    public int getItemIdRes(RecyclerOptions recyclerOptions, CustomEntity customEntity) {
        return this.cellManager.addActions(recyclerOptions, customEntity);
    }

    @Override
    public void onItemClick(View view, CustomEntity customEntity) {
        this.cellManager.onItemClick(view, customEntity);
    }

    @Override
    public void setItemListener(int i, CustomEntity customEntity, ItemCallback itemCallback) {
        this.cellManager.performAction(i, customEntity, itemCallback);
    }

    @Override
    public void bindCell(View view, CustomEntity customEntity) {
        this.cellManager.bind(view, customEntity);
    }

    private RealmQuery applyFilters(RealmQuery realmQuery) throws Exception {
        if (this.filtered) {
            String[] ids = CategoryUtils.getEntityIds(this.listEngine.getSecondaryRealm(), EntityKind.CUSTOM_ENTITY);
            // nothing matches, so no query at all
            if (ids.length <= 0) {
                return null;
            }
            // Realm joins successive conditions with AND, so when entityIds is also set a row must
            // appear in both arrays. For example, filtered ids {a, b} and entityIds {b, c} leave
            // only b.
            realmQuery.in("realmId", ids);
        }
        String[] entityIds = this.entityIds;
        if (entityIds != null && entityIds.length > 0) {
            realmQuery.in("realmId", entityIds);
        }
        String[] categoryIds = this.categoryIds;
        if (categoryIds != null && categoryIds.length > 0) {
            realmQuery.in(ListUtils.joinPath("categoryBindings", "category", "categoryId"), this.categoryIds);
        }
        Map<String, String[]> map = this.propertyFilters;
        if (map != null && map.size() > 0) {
            applyPropertyFilters(realmQuery);
        }
        return realmQuery;
    }

    private void applyPropertyFilters(RealmQuery<CustomEntity> realmQuery) {
        for (String key : this.propertyFilters.keySet()) {
            // Finds UnconfirmedItem rows in the primary realm whose key is this key and whose
            // value is one of the allowed values.
            RealmResults<UnconfirmedItem> results = this.listEngine.getPrimaryRealm().where(UnconfirmedItem.class).equalTo("key", key).in("value", this.propertyFilters.get(key)).findAll();
            // A key with no matching rows adds no condition, so an unmatched property filter
            // leaves the result unrestricted by that key.
            if (!results.isEmpty()) {
                // The ids are collected synchronously with blockingGet, then matched against each
                // entity's properties.realmId.
                List list = Observable.fromIterable(results).map(UnconfirmedItem::getId).toList().blockingGet();
                realmQuery.in(ListUtils.joinPath("properties", "realmId"), (String[]) list.toArray(new String[list.size()]));
            }
        }
    }

    private int compareItems(NameFieldPair nameFieldPair, Collator collator, CustomEntity first, CustomEntity second) {
        int i = 0;
        // A null sort order makes every pair compare as equal.
        if (nameFieldPair == null) {
            return 0;
        }
        int result = 0;
        while (true) {
            String[] names = nameFieldPair.names;
            // Fields are tried in order until one differs, and fields[i] gives the direction for
            // names[i], so fields must be at least as long as names. Example: with names {name,
            // city}, two entries with equal names are ordered by city.
            if (i >= names.length || result != 0) {
                break;
            }
            result = compareByField(first, second, names[i], nameFieldPair.fields[i], collator);
            i++;
        }
        return result;
    }

    private int compareByField(CustomEntity first, CustomEntity second, String key, Sort sort, Collator collator) {
        String firstValue = this.cellManager.findValueByKey(first, key);
        // A missing value sorts first in ascending order and last in descending order. When the
        // first value is missing, the second is not looked up.
        if (firstValue == null) {
            return sort != Sort.ASCENDING ? 1 : -1;
        }
        String secondValue = this.cellManager.findValueByKey(second, key);
        if (secondValue == null) {
            return sort == Sort.ASCENDING ? 1 : -1;
        } else if (sort == Sort.ASCENDING) {
            return collator.compare(firstValue, secondValue);
        } else {
            return collator.compare(secondValue, firstValue);
        }
    }

    /**
     * These package-private setters are called by CustomEntityListBuilder.build, and the map and
     * arrays are stored as given.
     */
    void setPropertyFilters(Map<String, String[]> map) {
        this.propertyFilters = map;
    }

    void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    void setEntityIds(String[] entityIds) {
        this.entityIds = entityIds;
    }

    void setSortOrder(NameFieldPair nameFieldPair) {
        this.sortOrder = nameFieldPair;
    }

    void setSearchKeyProvider(Function<CustomEntity, String> queryTransform) {
        this.searchKeyProvider = queryTransform;
    }

    void setItemFilter(Predicate<CustomEntity> queryFilter) {
        this.itemFilter = queryFilter;
    }

    void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    @Override
    public int getLayoutResForClass(Class<? extends CustomEntity> cls) {
        return this.cellManager.getLayoutId();
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.CUSTOM_ENTITY.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        String[] categoryIds = this.categoryIds;
        if (categoryIds != null && categoryIds.length > 0) {
            return AnalyticsTracker.ScreenName.CUSTOM_ENTITY_LIST_CATEGORY.toString();
        }
        return AnalyticsTracker.ScreenName.CUSTOM_ENTITY_LIST.toString();
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.LIST.toString();
    }
}
