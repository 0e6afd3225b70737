/*
 * Two-valued name display choice, with a cached EnumEntries list built once from values() in
 * declaration order.
 */
package app.editprofile;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NameDisplayMode {
    ANONYMOUS,
    FULL;
    @NotNull
    public static EnumEntries<NameDisplayMode> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
