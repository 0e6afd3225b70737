/*
 * Base for list builders that gather filter values per ListFilterKey and a CurationFilter before
 * building a page. Each key setter drops null entries and stores only a non-empty result, so empty
 * input leaves any earlier value for that key in place; otherwise the values for that key are
 * replaced. setFilters swaps in a whole map instead, and reset restores an empty map and null
 * curation.
 */
package app.curated;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;

import de.elmenex.messeapp.core.tools.AppUtils;

import io.reactivex.Observable;

/**
 * abstract builder for lists filtered by {@link ListFilterKey} and {@link CurationFilter}.
 */
public abstract class ListBuilder<B extends ListPageItemBuilder<B, P, T>, P extends ListPageItem<T>, T> extends ListPageItemBuilder<B, P, T>
{
    /**
     * Key to accepted values; a fresh empty map after construction and reset.
     */
    protected Map<ListFilterKey, String[]> filters;
    /**
     * null means unset; subclasses turn it into CURATED when building.
     */
    protected CurationFilter curation;

    ListBuilder(Provider<P> itemProvider)
    {
        super(itemProvider);
        initDefaults();
    }

    private void initDefaults()
    {
        filters = new HashMap<>();
        curation = null;
    }

    @NotNull
    @Override
    public B reset()
    {
        initDefaults();
        return super.reset();
    }

    public B setCategoryIds(String... ids)
    {
        final String[] toUse = AppUtils.filterNonNullArray(String.class, ids);
        if (toUse != null && toUse.length > 0)
        {
            // Sorted in place so the same ids always give the same order, e.g. {"b","a"} is stored
            // as {"a","b"}.
            Arrays.sort(toUse);
            filters.put(ListFilterKey.CATEGORY_IDS, toUse);
        }
        return (B) this;
    }

    public B setCurationFilter(CurationFilter f)
    {
        curation = f;
        return (B) this;
    }

    public B setDays(String... days)
    {
        final String[] toUse = AppUtils.filterNonNullArray(String.class, days);
        if (toUse != null && toUse.length > 0)
            filters.put(ListFilterKey.DAYS, toUse);
        return (B) this;
    }

    /**
     * sets dates. transforms given {@link Date} to String using {@link AppUtils#getDateFormat()}.
     * @see #setDays(String...)
     */
    public B setDates(Date... days)
    {
        final Date[] toUse = AppUtils.filterNonNullArray(Date.class, days);
        // With no usable dates it returns without touching DAYS.
        if (toUse == null || toUse.length == 0)
            return (B) this;

        // Each date is formatted with AppUtils.getDateFormat() and passed on to setDays, so DAYS
        // holds strings, not Date objects.
        final List<String> asString = Observable.fromArray(toUse)
            .map(AppUtils.getDateFormat()::format)
            .toList()
            .blockingGet()
            ;

        return setDays(asString.toArray(new String[asString.size()]));
    }

    public B setEventDateIds(String... ids)
    {
        final String[] toUse = AppUtils.filterNonNullArray(String.class, ids);
        if (toUse != null && toUse.length > 0)
            filters.put(ListFilterKey.EVENT_DATE_IDS, toUse);
        return (B) this;
    }

    public B setEventIds(String... ids)
    {
        final String[] toUse = AppUtils.filterNonNullArray(String.class, ids);
        if (toUse != null && toUse.length > 0)
        {
            filters.put(ListFilterKey.EVENT_IDS, toUse);
        }
        return (B) this;
    }

    public B setExhibitorIds(String... ids)
    {
        final String[] toUse = AppUtils.filterNonNullArray(String.class, ids);
        if (toUse != null && toUse.length > 0)
        {
            filters.put(ListFilterKey.EXHIBITOR_IDS, toUse);
        }
        return (B) this;
    }

    public B setFilters(Map<ListFilterKey, String[]> filters)
    {
        // Replaces the whole map by reference, dropping keys set earlier; later setters write into
        // the map given here.
        this.filters = filters;
        return (B) this;
    }

    public B setLocationNames(String... names)
    {
        final String[] toUse = AppUtils.filterNonNullArray(String.class, names);
        if (toUse != null && toUse.length > 0)
            filters.put(ListFilterKey.LOCATION_NAMES, toUse);
        return (B) this;
    }

}
