/*
 * Events a profile editing screen can emit: selecting a page by position, saving, or going back.
 * SelectPage is a value class whose equality, hash and text form depend only on its position. Save
 * and Back have private constructors and a single INSTANCE each, so receivers can compare them by
 * reference.
 */
package app.editprofile;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EditProfileEvent {

    @StabilityInferred(parameters = 1)
    final class SelectPage implements EditProfileEvent {
        private final int position;

        public SelectPage(int position) {
            this.position = position;
        }

        public final int getPosition() {
            return position;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EditProfileEvent.SelectPage)) {
                return false;
            }
            EditProfileEvent.SelectPage selectPage = (EditProfileEvent.SelectPage) other;
            // Two SelectPage events are equal when their positions match, e.g. SelectPage(2)
            // equals SelectPage(2) but not SelectPage(3).
            return position == selectPage.position;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(position);
        }

        @Override
        @NotNull
        public String toString() {
            return "SelectPage(position=" + position + ")";
        }
    }

    @StabilityInferred(parameters = 1)
    final class Save implements EditProfileEvent {
        /**
         * With the constructor private, this is the only Save instance that can exist.
         */
        @NotNull
        public static final EditProfileEvent.Save INSTANCE = new EditProfileEvent.Save();

        private Save() {}
    }

    @StabilityInferred(parameters = 1)
    final class Back implements EditProfileEvent {
        @NotNull
        public static final EditProfileEvent.Back INSTANCE = new EditProfileEvent.Back();

        private Back() {}
    }
}
