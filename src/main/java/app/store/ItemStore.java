/*
 * Saves, lists and removes ConversionDomainDto items; all three suspend, and each outcome arrives
 * as a Result holding either a UiError or the value.
 */
package app.store;

import app.model2.ConversionDomainDto;
import app.model2.Result;
import app.model2.UiError;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ItemStore {
    Object saveItem(@NotNull ConversionDomainDto conversionDomainDto, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);

    Object listItems(@NotNull Continuation<? super Result<? extends UiError, ? extends List<ConversionDomainDto>>> continuation);

    /**
     * Removal goes by string id, while saveItem takes the whole item.
     */
    Object removeItem(@NotNull String id, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);
}
