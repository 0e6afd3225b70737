/*
 * Mutable UI state holding the page position currently shown by a profile editing screen. Equality
 * and hash depend only on that position. Changing it through setCurrentPagePosition therefore also
 * changes hashCode, so an instance used as a hash key must not be changed.
 */
package app.editprofile;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class EditProfilePageUiState {
    private int currentPagePosition;

    public EditProfilePageUiState(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public final int getCurrentPagePosition() {
        return currentPagePosition;
    }

    /**
     * Mutates in place, so holders that compare old and new state by equals while sharing this
     * instance see no difference.
     */
    public final void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditProfilePageUiState)) {
            return false;
        }
        EditProfilePageUiState state = (EditProfilePageUiState) other;
        return currentPagePosition == state.currentPagePosition;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(currentPagePosition);
    }

    @Override
    @NotNull
    public String toString() {
        return "EditUserProfilePageUIState(currentPagePosition=" + currentPagePosition + ")";
    }
}
