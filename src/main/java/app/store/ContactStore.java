/*
 * Fetches one RelevanceConfig by id through a suspending call and saves RelevanceConfig lists
 * keyed by string.
 */
package app.store;

import app.model2.RelevanceConfig;
import app.model2.Result;
import app.model2.UiError;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ContactStore {
    Object fetchContact(@NotNull String id, @NotNull Continuation<? super Result<? extends UiError, RelevanceConfig>> continuation);

    /**
     * Synchronous, unlike fetchContact: the Result is returned directly, with no Continuation.
     */
    @NotNull
    Result<UiError, Unit> saveContacts(@NotNull Map<String, ? extends List<RelevanceConfig>> map);
}
