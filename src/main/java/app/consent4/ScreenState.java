package app.consent4;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless singletons. The private constructors allow no other instances, so compare against
 * INSTANCE or use instanceof.
 */
public interface ScreenState {
    @StabilityInferred(parameters = 1)
    final class Filled implements ScreenState {
        @NotNull
        public static final ScreenState.Filled INSTANCE = new ScreenState.Filled();

        private Filled() {
        }
    }

    /**
     * The consent flow is done and its screen closes.
     */
    @StabilityInferred(parameters = 1)
    final class Finish implements ScreenState {
        @NotNull
        public static final ScreenState.Finish INSTANCE = new ScreenState.Finish();

        private Finish() {
        }
    }

    @StabilityInferred(parameters = 1)
    final class Empty implements ScreenState {
        @NotNull
        public static final ScreenState.Empty INSTANCE = new ScreenState.Empty();

        private Empty() {
        }
    }
}
