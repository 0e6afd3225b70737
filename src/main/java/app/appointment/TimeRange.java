/*
 * Three time ranges: now, future, and past-with-now. getEntries() returns one Kotlin EnumEntries
 * list built from values() at class load.
 */
package app.appointment;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeRange {
    NOW,
    FUTURE,
    PAST_AND_NOW;

    @NotNull
    public static EnumEntries<TimeRange> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
