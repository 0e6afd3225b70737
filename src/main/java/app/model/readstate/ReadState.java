package app.model.readstate;

import org.jetbrains.annotations.NotNull;

import wj.a_2;
import wj.b_2;

public enum ReadState {
    READ,
    SEEN,
    UNREAD;

    /**
     * Built once at class initialization from values(), in declaration order READ, SEEN, UNREAD.
     * Reordering the constants changes this order.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    @NotNull
    public static a_2<ReadState> getEntries() {
        return $ENTRIES;
    }
}
