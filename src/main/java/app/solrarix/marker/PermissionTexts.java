/*
 * Immutable value holding three int resource ids for a title, a description and a button. equals
 * and hashCode cover all three ids, so two instances with the same ids are interchangeable as map
 * keys or in comparisons, and toString prints each id by name.
 */
package app.solrarix.marker;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class PermissionTexts {
    private final int titleResId;
    private final int descriptionResId;
    private final int buttonResId;

    public PermissionTexts(int titleResId, int descriptionResId, int buttonResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.buttonResId = buttonResId;
    }

    public final int getButtonResId() {
        return buttonResId;
    }

    public final int getDescriptionResId() {
        return descriptionResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        // The class is final, so this instanceof test admits only PermissionTexts itself.
        if (!(other instanceof PermissionTexts)) return false;

        PermissionTexts that = (PermissionTexts) other;

        if (titleResId != that.titleResId) return false;
        if (descriptionResId != that.descriptionResId) return false;
        return buttonResId == that.buttonResId;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, and the ids are folded with factor 31 in title,
        // description, button order. Ids 1, 2, 3 give (1*31+2)*31+3 = 1026.
        int result = Integer.hashCode(titleResId);
        result = 31 * result + Integer.hashCode(descriptionResId);
        result = 31 * result + Integer.hashCode(buttonResId);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "PermissionTexts(titleResId=" + titleResId + ", descriptionResId=" + descriptionResId + ", buttonResId=" + buttonResId + ')';
    }
}
