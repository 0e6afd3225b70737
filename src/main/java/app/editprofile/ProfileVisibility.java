/*
 * Profile visibility levels, each carrying a string resource id for its label, plus a cached
 * EnumEntries list in declaration order.
 */
package app.editprofile;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.res.ResourceIds;

public enum ProfileVisibility {
    WORLD(ResourceIds.visibilityWorld),
    CONTACTS(ResourceIds.visibilityContacts),
    PRIVATE(ResourceIds.visibilityPrivate);

    /**
     * Resource id returned by getUiTextResId for showing the level's label.
     */
    private final int uiTextResId;
    ProfileVisibility(int uiTextResId) {
        this.uiTextResId = uiTextResId;
    }
    @NotNull
    public static EnumEntries<ProfileVisibility> getEntries() {
        return entries;
    }

    public final int getUiTextResId() {
        return this.uiTextResId;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
