/*
 * Kotlin suspend fetch called from Java; its Continuation receives a Result holding either a
 * UiError or Unit.
 */
package app.notifications2;

import app.model2.Result;
import app.model2.UiError;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface Fetcher {
   Object fetch(@NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);
}
