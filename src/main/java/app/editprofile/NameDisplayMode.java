package app.editprofile;

import org.jetbrains.annotations.NotNull;

import wj.EnumEntries;
import wj.EnumEntriesKt;

public enum NameDisplayMode {
    ANONYMOUS,
    FULL;
    @NotNull
    public static EnumEntries<NameDisplayMode> getEntries() {
        return entries;
    }

    /**
     * Built once from values(), so entries follow declaration order: ANONYMOUS, FULL.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
