/*
 * Fluent builder for CustomEntityList pages that keeps filter, sort and search settings. build
 * takes a new list from the base builder and copies every setting onto it through the list's
 * package-private setters.
 */
package app.list;

import androidx.annotation.NonNull;

import customentity.CustomEntity;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import app.listutil.NameFieldPair;

import org.jetbrains.annotations.NotNull;

public class CustomEntityListBuilder extends ListPageItemBuilder<CustomEntityListBuilder, CustomEntityList, CustomEntity> {
    private String[] categoryIds;
    private boolean filtered;
    private Predicate<CustomEntity> itemFilter;
    private Map<String, String[]> propertyFilters;
    private String[] entityIds;
    private String searchText;
    private NameFieldPair sortOrder;
    private Function<CustomEntity, String> searchKeyProvider;

    @Inject
    CustomEntityListBuilder(Provider<CustomEntityList> provider) {
        super(provider);
        initDefaults();
    }

    private void initDefaults() {
        this.categoryIds = null;
        // Defaults to an empty map, which applyFilters treats as no property filter. This same map
        // object goes to every list built until the next reset.
        this.propertyFilters = new HashMap();
        this.entityIds = null;
        this.filtered = false;
        this.searchText = null;
        this.sortOrder = null;
        this.itemFilter = null;
        this.searchKeyProvider = null;
    }

    @NotNull
    public CustomEntityListBuilder resetAll() {
        // Clears this builder's own fields before the base builder's reset, so settings do not
        // carry over to the next build.
        initDefaults();
        return super.reset();
    }

    @Override
    @NonNull
    public CustomEntityList build() {
        CustomEntityList customEntityList = super.build();
        customEntityList.setCategoryIds(this.categoryIds);
        customEntityList.setPropertyFilters(this.propertyFilters);
        customEntityList.setEntityIds(this.entityIds);
        customEntityList.setSortOrder(this.sortOrder);
        customEntityList.setSearchKeyProvider(this.searchKeyProvider);
        customEntityList.setItemFilter(this.itemFilter);
        customEntityList.setFiltered(this.filtered);
        // The search text becomes the list's inherited searchQuery, which isMultiSelect checks.
        customEntityList.setSearchQuery(this.searchText);
        return customEntityList;
    }

    public CustomEntityListBuilder setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    public CustomEntityListBuilder setCategoryIds(String... categoryIds) {
        // The array returned by AppUtils.filterNonNullArray is sorted in place, so {"b", "a"}
        // becomes {"a", "b"}. An empty result adds no category filter and selects the plain
        // tracking section.
        String[] nonNullIds = AppUtils.filterNonNullArray(String.class, categoryIds);
        Arrays.sort(nonNullIds);
        this.categoryIds = nonNullIds;
        return this;
    }
}
