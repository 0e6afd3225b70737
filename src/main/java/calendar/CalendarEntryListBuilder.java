/*
 * Builder for CalendarEntryList that carries the entry filter, which its constructor sets to ALL.
 * getValue obtains the list from the parent builder and then sets the filter on it. A filter
 * chosen with setFilter therefore applies to every list built afterwards.
 */
package calendar;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;

import io.realm.RealmModel;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds CalendarEntryList instances and applies the entry filter after super.getValue().
 */
public class CalendarEntryListBuilder extends ListPageItemBuilder<CalendarEntryListBuilder, CalendarEntryList, RealmModel> {

    private CalendarEntryList.EntryFilter filter;

    @Inject
    CalendarEntryListBuilder(Provider<CalendarEntryList> block) {
        super(block);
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
    public CalendarEntryList getValue() {
        CalendarEntryList list = super.getValue();
        list.setFilter(filter);
        return list;
    }
}
