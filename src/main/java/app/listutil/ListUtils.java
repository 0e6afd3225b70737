package app.listutil;

import android.util.Log;

import app.curated.ListFilterKey;

import app.listengine.state.ItemCounter;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.OptionalValue;

import eventlist.EventListFilter;

import io.reactivex.functions.Function;

import io.realm.RealmQuery;

import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eventdate.EventDate;

import organization.FilterKey;

import io.reactivex.Observable;

public final class ListUtils
{

    /**
     * creates order of sections in given counter, using given values and section function to apply
     *
     * @param target    the target where the sections get filled in
     * @param values    the values to process
     * @param sectionFn to apply to each value to determine its section
     * @param <T>       open type. of course
     */
    public static <T> void populateSections(ItemCounter target, Collection<T> values, Function<T, String> sectionFn)
    {
        // Uses DEFAULT mode, so sections are kept only with at least two sections and more than 30
        // values in total.
        buildSections(target, values, sectionFn, SectionMode.DEFAULT);
    }

    public enum SectionMode
    {
        /** sections are shown, if they make sense */
        DEFAULT,
        /** sections will never be shown */
        NO_SECTIONS,
        /** sections will always be kept */
        FORCE_SECTIONS,
        /** as default, but sections are always shown when there is more than one */
        SHOW_SECTIONS_IF_MORE_THAN_ONE
    }

    /**
     * creates order of sections in given counter, using given values and section function to apply
     *
     * @param target      the target where the sections get filled in
     * @param values      the values to process
     * @param sectionFn   to apply to each value to determine its section
     * @param sectionMode the section building mode.
     * @param <T>         open type. of course
     */
    public static <T> void buildSections(ItemCounter target, Collection<T> values, Function<T, String> sectionFn, SectionMode sectionMode)
    {
        // The count is set before the early return, so null values give 0 and NO_SECTIONS keeps
        // the full size with no entries.
        target.baseCount = values == null ? 0 : values.size();

        if (values == null || sectionMode == SectionMode.NO_SECTIONS)
            return;

        // -1 means no section has been opened yet, so the first value always opens one, even when
        // its section value is null.
        int currentIndex = -1;
        String currentValue = null;

        for (T value : values)
        {
            String sectionValue;

            try
            {
                sectionValue = sectionFn.apply(value);
            }
            catch (Exception e)
            {
                // A failing section function does not abort the build; that value is counted under
                // a null section.
                Log.e("ListUtils", "could not apply section header function", e);
                sectionValue = null;
            }

            // a new section starts with the first value and whenever the section value changes
            boolean newSection = currentIndex == -1
                || (sectionValue != null && !sectionValue.equals(currentValue))
                || (sectionValue == null && currentValue != null);

            // Only adjacent values are grouped, so values must arrive ordered by section. For
            // example, A,A,B,A gives entries A(2), B(1), A(1).
            if (newSection)
            {
                currentValue = sectionValue;
                target.addItem(currentValue, 0);
                currentIndex++;
            }

            // Indexing by currentIndex assumes target starts with no entries and that addItem
            // appends to entries.
            target.entries.get(currentIndex).count++;
        }

        // FORCE_SECTIONS always keeps the entries. Other modes drop them but keep the base count.
        if (sectionMode != SectionMode.FORCE_SECTIONS
            && target.hasItems()
            && !shouldShowSections(target, sectionMode))
        {
            target.entries.clear();
            target.baseCount = values.size();
        }
    }

    /**
     * SHOW_SECTIONS_IF_MORE_THAN_ONE needs only two sections. Otherwise two sections of 15 (30
     * values) stay hidden, while 15 and 16 (31 values) are shown.
     */
    private static boolean shouldShowSections(ItemCounter target, SectionMode mode)
    {
        if (mode == SectionMode.SHOW_SECTIONS_IF_MORE_THAN_ONE && target.entries.size() > 1)
            return true;

        // single section => no sections at all!
        if (target.entries.size() < 2)
            return false;

        // only show, when there are more than 30 entries
        return Observable.fromIterable(target.entries)
            .reduce(0, (a, b) -> sumSizes(a, b))
            .blockingGet() > 30;
    }

    /**
     * applies given filters to query.
     *
     * @param query   the query
     * @param filters filters to apply
     */
    public static void applyFilters(RealmQuery<EventDate> query, Map<ListFilterKey, String[]> filters)
    {
        // Null or empty filters leave the query untouched, so no empty group is opened.
        if (filters == null || filters.isEmpty())
            return;

        // Conditions inside the group are joined with AND. An item must match every key, and
        // within one key any of its values.
        query.beginGroup();
        for (ListFilterKey key : filters.keySet())
        {
            final String field = getFieldName(key);
            // Day strings are parsed to Dates first; unparsable days are left out.
            if (key == ListFilterKey.DAYS)
                query.in(field, getDates(filters).toArray(new Date[]{}));
            else
                query.in(field, filters.get(key));
        }

        query.endGroup();
    }

    /**
     * DAYS has no filter field and yields null, which callers must handle; any other type throws.
     */
    public static String getFilterFieldName(EventListFilter listType)
    {
        switch (listType)
        {
            case DAYS:
                return null;
            case CATEGORY_IDS:
                return joinPath("categoryBindings", "category", "categoryId");
        }

        throw new IllegalArgumentException("unknown list type: " + listType.name());
    }

    /**
     * @return name of the event date field to query for the given filter key.
     */
    public static String getFieldName(ListFilterKey key)
    {
        switch (key)
        {
            case CATEGORY_IDS:
                return joinPath("categoryBindings", "category", "categoryId");
            case EVENT_CATEGORY_IDS:
                return joinPath("event", "categoryBindings", "category", "categoryId");
            case EVENT_IDS:
                return joinPath("event", "realmId");
            case LOCATION_NAMES:
                return joinPath("location", "name");
            case DAYS:
                return "date";
            case EVENT_DATE_IDS:
                return "realmId";
            case EXHIBITOR_IDS:
                return joinPath("exhibitor", "realmId");
        }

        throw new IllegalArgumentException("unknown list type: " + key.name());
    }

    /**
     * @return name of the field to query for the given filter key.
     */
    public static String getGeoFieldName(FilterKey key)
    {
        switch (key)
        {
            case ZIP_AREAS:
                return "zipArea";
            case PLZS:
                return "postCode";
            case CITIES:
                return "city";
            case REGIONS:
                return "region";
            case COUNTRIES:
                return "country";

            case STAND_IDS:
                return joinPath("standBindings", "stand", "realmId");
            case HALL_IDS:
                return joinPath("standBindings", "stand", "hall", "realmId");

            case PERSON_IDS:
                return joinPath("personBindings", "person", "realmId");
            case CATEGORY_IDS:
                return joinPath("categoryBindings", "category", "categoryId");

            case PRODUCT_IDS:
                return joinPath("products", "realmId");
            case TRADEMARK_IDS:
                return joinPath("trademarks", "realmId");

            case NEWS_ITEM_IDS:
                return joinPath("newsItems", "realmId");
            case EXHIBITOR_IDS:
                return "realmId";

            case EVENT_DATE_IDS:
                return joinPath("eventDates", "realmId");
            default:
                throw new IllegalArgumentException("unknown list type: " + key.name());
        }
    }


    /**
     * Example: ("event", "realmId") gives the path used for EVENT_IDS.
     */
    public static String joinPath(String... paths)
    {
        return AppUtils.joinStrings(".", paths);
    }

    private static Integer sumSizes(Integer a, ItemCounter.CountedItem b) throws Exception
    {
        return a + b.count;
    }

    /**
     * A bad day string is logged and skipped instead of failing the whole filter.
     */
    private static OptionalValue<Date> parseDate(String in) throws Exception
    {
        try
        {
            return OptionalValue.of(AppUtils.getDateFormat().parse(in));
        }
        catch (ParseException e)
        {
            Log.e("ListUtils", "invalid date '" + in + "'. ignoring...");
            return OptionalValue.ofNullable(null);
        }
    }

    /**
     * A missing DAYS entry gives an empty list; otherwise input order is kept.
     */
    private static List<Date> getDates(Map<ListFilterKey, String[]> filters)
    {
        final String[] dates = filters.get(ListFilterKey.DAYS);
        if (dates == null)
            return Collections.emptyList();

        return Observable.fromArray(dates)
            .map(ListUtils::parseDate)
            .filter(OptionalValue::isPresent)
            .map(OptionalValue::get)
            .toList()
            .blockingGet();
    }
}
