/*
 * Names ascending or descending order for the participation methods; getEntries returns ASC then
 * DESC.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SortDirection {
    ASC,
    DESC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SortDirection> getEntries() {
        return $ENTRIES;
    }
}
