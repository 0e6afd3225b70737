/*
 * Selects records by their curated flag: only curated, only non-curated, or all; getEntries
 * returns the entries list built once.
 */
package app.curated;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CurationFilter
{
    CURATED,
    NON_CURATED,
    ALL;

    @NotNull
    public static EnumEntries<CurationFilter> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<CurationFilter> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
