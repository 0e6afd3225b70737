package app.notifications2;

import app.model2.Result;
import app.model2.UiError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rj.d0_2;

import uj.d;

/**
 * The Result type appears only in the continuation parameter; the return value is an untyped,
 * nullable Object.
 */
public interface Fetcher {
   @Nullable
   Object fetch(@NotNull d<? super Result<? extends UiError, d0_2>> continuation);
}
