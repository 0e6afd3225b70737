/*
 * Builder for FilterableListPage that collects id filters keyed by IdFilterKey, a favorites-only
 * flag and a search text. build() hands all three to the page after super.build(). clear() resets
 * this state and then the base builder's state.
 */
package app.persons;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.MatchEntry;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

public class FilterableListBuilder extends ListPageItemBuilder<FilterableListBuilder, FilterableListPage, MatchEntry> {
    /**
     * Only five of the nine IdFilterKey values are ever written by this builder.
     */
    private Map<IdFilterKey, String[]> filtersByType;
    private boolean favoritesOnly;
    private String searchText;

    @Inject
    FilterableListBuilder(Provider<FilterableListPage> provider) {
        super(provider);
        // The filter state must exist before any with... call, as those calls write into the map.
        resetFilters();
    }

    private void resetFilters() {
        this.filtersByType = new HashMap<>();
        this.favoritesOnly = false;
        this.searchText = null;
    }

    @Override
    @NonNull
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.personListTitle);
    }

    @Override
    @NonNull
    public FilterableListPage build() {
        FilterableListPage filterableListPage = super.build();
        filterableListPage.setCategoryFilters(this.filtersByType);
        filterableListPage.setFavoritesMode(this.favoritesOnly);
        filterableListPage.setSearchQuery(this.searchText);
        return filterableListPage;
    }

    /**
     * One-way switch; only clear() turns favorites mode off again.
     */
    public FilterableListBuilder withFavoritesOnly() {
        this.favoritesOnly = true;
        return this;
    }

    @NotNull
    public FilterableListBuilder clear() {
        resetFilters();
        return super.reset();
    }

    public FilterableListBuilder withEventDateIds(String... ids) {
        // A call whose filtered array is null or empty leaves the key as it was, while a non-empty
        // one replaces the earlier array for that key. For example, an id list that filters down
        // to nothing keeps the ids from an earlier call.
        String[] nonNullIds = AppUtils.filterNonNullArray(String.class, ids);
        if (nonNullIds != null && nonNullIds.length > 0) {
            this.filtersByType.put(IdFilterKey.EVENT_DATE_IDS, nonNullIds);
        }
        return this;
    }

    public FilterableListBuilder withExhibitorIds(String... ids) {
        // Same rule as for event dates: only a non-empty filtered array is stored, under
        // EXHIBITOR_IDS.
        String[] nonNullIds = AppUtils.filterNonNullArray(String.class, ids);
        if (nonNullIds != null && nonNullIds.length > 0) {
            this.filtersByType.put(IdFilterKey.EXHIBITOR_IDS, nonNullIds);
        }
        return this;
    }

    public FilterableListBuilder withSearchText(String searchText) {
        // Stored as given, null included; clear() sets it back to null.
        this.searchText = searchText;
        return this;
    }

    public FilterableListBuilder withNewsItemIds(String... ids) {
        // Stored under NEWS_ITEM_IDS only when the filtered array is non-empty.
        String[] nonNullIds = AppUtils.filterNonNullArray(String.class, ids);
        if (nonNullIds != null && nonNullIds.length > 0) {
            this.filtersByType.put(IdFilterKey.NEWS_ITEM_IDS, nonNullIds);
        }
        return this;
    }

    public FilterableListBuilder withPersonFunctionIds(String... ids) {
        // Stored under PERSON_FUNCTION_IDS only when the filtered array is non-empty.
        String[] nonNullIds = AppUtils.filterNonNullArray(String.class, ids);
        if (nonNullIds != null && nonNullIds.length > 0) {
            this.filtersByType.put(IdFilterKey.PERSON_FUNCTION_IDS, nonNullIds);
        }
        return this;
    }

    public FilterableListBuilder withPersonIds(String... ids) {
        // Stored under PERSON_IDS only when the filtered array is non-empty.
        String[] nonNullIds = AppUtils.filterNonNullArray(String.class, ids);
        if (nonNullIds != null && nonNullIds.length > 0) {
            this.filtersByType.put(IdFilterKey.PERSON_IDS, nonNullIds);
        }
        return this;
    }
}
