/*
 * Keeps the three states, READ, SEEN and UNREAD, in one static entries list built from values(),
 * which getEntries returns.
 */
package app.model.readstate;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReadState {
    READ,
    SEEN,
    UNREAD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ReadState> getEntries() {
        return $ENTRIES;
    }
}
