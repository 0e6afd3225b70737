/*
 * Supplies per-id counts keyed by string, either through a Kotlin suspending fetch that wraps them
 * in a Result with a UiError, or read directly.
 */
package counter;

import app.model2.Result;
import app.model2.UiError;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface EventCounter {
    @Nullable
    Object fetchCounts(@NotNull String id, @NotNull Continuation<? super Result<? extends UiError, ? extends Map<String, Integer>>> continuation);

    @NotNull
    Map<String, Integer> getCounts(@NotNull String id);
}
