/*
 * Downloads a notification template to a path as a Kotlin suspending call, reporting Unit on
 * success or a UiError inside a Result.
 */
package download2;

import app.model2.NotificationTemplateDomainDto;
import app.model2.Result;
import app.model2.UiError;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface DownloadSource {
    Object download(@NotNull NotificationTemplateDomainDto template, @NotNull String path, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);
}
