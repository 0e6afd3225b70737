/*
 * Two time ranges, future and past-with-now. getEntries() returns one Kotlin EnumEntries list
 * built from values() at class load.
 */
package app.appointment;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReducedTimeRange {
    FUTURE,
    PAST_AND_NOW;

    @NotNull
    public static EnumEntries<ReducedTimeRange> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
