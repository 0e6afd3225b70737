/*
 * Builds EventDateList pages: it adds list options on top of the filters and curation from
 * ListBuilder and copies every value onto the list in getValue. Each option has a default set by
 * initDefaults, and resetAll restores them together with the inherited filters. Setters return the
 * builder for chaining.
 */
package app.curated;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager;

import de.elmenex.messeapp.core.tools.AppUtils;

import app.listutil.SortOrder;

import app.res.ResourceIds;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

public class EventListBuilder extends ListBuilder<EventListBuilder, EventDateList, RealmModel>
{
    /**
     * sponsorsOnly and favoritesOnly both end up in the single favorites-only flag on the list.
     */
    private boolean sponsorsOnly;
    private boolean favoritesOnly;
    /**
     * Handed to the list as its time filter; defaults to ALL.
     */
    private EventDateList.TimeFilter sortOrder;
    private String searchText;
    private SortOrder groupBy;
    /**
     * Handed to the list as hall ids; null until setSelectedFields is called.
     */
    private String[] selectedFields;
    /**
     * null until addQueryModifiers receives at least one non-null modifier.
     */
    private Consumer<RealmQuery<?>>[] queryModifiers;
    private EventDateCellManager.Layout cellManagerMode = EventDateCellManager.Layout.DefaultLayout.INSTANCE;

    @Inject
    EventListBuilder(Provider<EventDateList> itemProvider)
    {
        super(itemProvider);
        initDefaults();
    }

    private void initDefaults()
    {
        sortOrder = EventDateList.TimeFilter.ALL;
        groupBy = SortOrder.CHRONOLOGICAL_GROUP_BY_DAY;
        sponsorsOnly = false;
        favoritesOnly = false;
        searchText = null;
        selectedFields = null;
        queryModifiers = null;
        cellManagerMode = EventDateCellManager.Layout.DefaultLayout.INSTANCE;
    }

    @NonNull
    @Override
    protected String getDefaultPageTitle()
    {
        return AppUtils.getResourceString(ResourceIds.eventListTitle);
    }

    @NotNull
    public EventListBuilder resetAll()
    {
        initDefaults();
        // Restores this class's options first, then the inherited filters and curation through
        // ListBuilder.reset.
        return super.reset();
    }

    public EventListBuilder sponsorsOnly()
    {
        sponsorsOnly = true;
        return this;
    }

    public EventListBuilder favoritesOnly()
    {
        favoritesOnly = true;
        return this;
    }

    public EventListBuilder setSortOrder(EventDateList.TimeFilter order)
    {
        sortOrder = order;
        return this;
    }

    public EventListBuilder setSearchText(String searchText)
    {
        this.searchText = searchText;
        return this;
    }

    public EventListBuilder setGroupBy(SortOrder sortOrder)
    {
        groupBy = sortOrder;
        return this;
    }

    public EventListBuilder setSelectedFields(String... fields)
    {
        // Null entries are dropped before the array is stored.
        selectedFields = AppUtils.filterNonNullArray(String.class, fields);
        return this;
    }

    public EventListBuilder addQueryModifiers(Consumer<RealmQuery<?>>... modifiers)
    {
        // Null modifiers are dropped; if none remain the earlier modifiers stay, and a non-empty
        // call replaces them instead of appending.
        final Consumer<RealmQuery<?>>[] queryModifiers = AppUtils.filterNonNullArray(Consumer.class, modifiers);
        if (queryModifiers != null && queryModifiers.length > 0)
            this.queryModifiers = queryModifiers;
        return this;
    }

    public EventListBuilder setCellManagerMode(EventDateCellManager.Layout layout)
    {
        cellManagerMode = layout;
        return this;
    }

    @NonNull
    @Override
    public EventDateList getValue()
    {
        EventDateList list = super.getValue();
        list.setTimeFilter(sortOrder);
        list.setGroupMode(groupBy);
        // The builder's map is passed as is, not copied.
        list.setFilters(filters);
        // Either flag turns on the list's favorites-only mode; the list gets no separate sponsors
        // flag.
        list.setFavoritesOnly(sponsorsOnly || favoritesOnly);
        list.setSearchQuery(searchText);
        list.setHallIds(selectedFields);
        list.setQueryModifiers(queryModifiers);
        list.setCellStyle(cellManagerMode);
        // An unset curation falls back to CURATED, as in DayListBuilder.
        list.setCurationFilter(curation != null ? curation : CurationFilter.CURATED);
        return list;
    }
}
