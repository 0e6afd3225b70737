package eventlist;

import androidx.annotation.NonNull;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import events.Event;

import io.reactivex.Observable;

public class EventListBuilder extends ListPageItemBuilder<EventListBuilder, EventListItem, Event> {
    private Map<EventListFilter, String[]> filters;
    private boolean favoritesOnly;

    @Inject
    EventListBuilder(Provider<EventListItem> itemProvider) {
        super(itemProvider);
        // The map is never null, so the item's filter checks can rely on it.
        initFilters();
    }

    private void initFilters() {
        filters = new HashMap<>();
    }

    @Override
    @NonNull
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.eventListFlags);
    }

    @Override
    @NonNull
    public EventListItem getValue() {
        // Hands over this builder's own map, not a copy. Later filter calls also reach an item
        // already returned.
        EventListItem value = super.getValue();
        value.setFilters(filters);
        value.setFavoritesOnly(favoritesOnly);
        return value;
    }

    /**
     * Shows only the user's favourite events.
     */
    public EventListBuilder favorites() {
        favoritesOnly = true;
        return this;
    }

    /**
     * Filters the list by events that are in any one of the given categories.
     *
     * @param categoryIds
     *         an array of category IDs to filter by
     * @return the builder for further setup
     */
    public EventListBuilder filterByCategories(String... categoryIds) {
        // Nulls are removed. An empty result leaves any earlier category filter in place; a
        // non-empty one replaces it, sorted.
        categoryIds = AppUtils.filterNonNullArray(String.class, categoryIds);

        if (categoryIds != null && categoryIds.length > 0) {
            Arrays.sort(categoryIds);
            filters.put(EventListFilter.CATEGORY_IDS, categoryIds);
        }

        return this;
    }

    /**
     * Filters the list by days that are contained in the given array.
     *
     * @param days
     *         an array of dates to filter by
     * @return the builder for further setup
     */
    public EventListBuilder filterByDays(String... days) {
        days = AppUtils.filterNonNullArray(String.class, days);

        // Not sorted, unlike categories. A non-empty array replaces earlier days.
        if (days != null && days.length > 0) {
            filters.put(EventListFilter.DAYS, days);
        }

        return this;
    }

    /**
     * Filters the list by days that are contained in the given array.
     *
     * @param dates
     *         an array of dates to filter by
     * @return the builder for further setup
     */
    public EventListBuilder filterByDates(Date... dates) {
        dates = AppUtils.filterNonNullArray(Date.class, dates);

        if (dates == null || dates.length == 0) {
            return this;
        }

        // Formatted with the date format EventListItem parses with, so these strings parse back
        // there.
        List<String> day = (List) Observable.fromArray(dates)
                                          .map(AppUtils.getDateFormat()::format)
                                          .toList()
                                          .blockingGet();
        return filterByDays(day.toArray(new String[day.size()]));
    }
}
