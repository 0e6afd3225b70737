/*
 * Fixed set of ten content kinds, with a static accessor returning the enum's entries list in
 * declaration order.
 */
package app.res;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    EVENTDATE,
    EXHIBITOR,
    TRADEMARK,
    PRODUCT,
    JOBOFFER,
    PROMOTION,
    PERSON,
    NEWSITEM,
    CUSTOMENTITY,
    NETWORKING;

    /**
     * Built once when the class initialises; getEntries hands out this same list on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ContentType> getEntries() {
        return $ENTRIES;
    }
}
