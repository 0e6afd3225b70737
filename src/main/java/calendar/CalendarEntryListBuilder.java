package calendar;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;

import io.realm.RealmObject;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds CalendarEntryList instances and applies the entry filter after super.build().
 */
public class CalendarEntryListBuilder extends ListPageItemBuilder<CalendarEntryListBuilder, CalendarEntryList, RealmObject> {

    private CalendarEntryList.EntryFilter filter;

    @Inject
    CalendarEntryListBuilder(Provider<CalendarEntryList> block) {
        super(block);
        // Starts at ALL, so a builder used without setFilter shows both kinds.
        resetFilter();
    }

    private void resetFilter() {
        filter = CalendarEntryList.EntryFilter.ALL;
    }

    public CalendarEntryListBuilder setFilter(CalendarEntryList.EntryFilter filter) {
        this.filter = filter;
        return this;
    }

    @NonNull
    @Override
    public CalendarEntryList build() {
        CalendarEntryList list = super.build();
        // This is the only place the list's filter is set.
        list.setFilter(filter);
        return list;
    }
}
