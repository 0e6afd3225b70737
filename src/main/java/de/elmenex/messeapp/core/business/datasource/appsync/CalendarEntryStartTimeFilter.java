/*
 * Names three start-time windows, PAST, FUTURE and ALL, for the participation methods; getEntries
 * returns them in that order.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CalendarEntryStartTimeFilter {
    PAST,
    FUTURE,
    ALL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CalendarEntryStartTimeFilter> getEntries() {
        return $ENTRIES;
    }
}
