/*
 * Declares a loader that produces one page of text for a given page number and hands the String
 * back through a kotlin.coroutines Continuation.
 */
package app.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface PageFetcher {
    /**
     * Nullable because, under the coroutine convention, the call may return a suspension marker
     * instead of the String and resume the continuation later.
     */
    @Nullable
    Object loadPage(int page, @NotNull Continuation<? super String> continuation);
}
