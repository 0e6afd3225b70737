/*
 * Kotlin suspend send called from Java: takes a path and a NotificationTemplateDomainDto, and its
 * Continuation receives a Result holding either a UiError or Unit.
 */
package app.notifications2;

import app.model2.NotificationTemplateDomainDto;
import app.model2.Result;
import app.model2.UiError;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface RequestSender {
   Object send(@NotNull String path, @NotNull NotificationTemplateDomainDto data, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);
}
