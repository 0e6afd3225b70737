/*
 * Stores notification templates and fetches a channel by id; fetchChannel suspends and reports
 * failure as a UiError Result.
 */
package app.store;

import app.model2.Result;
import app.model2.UiError;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.response.LocalNotificationDomainDto;
import app.section.NotificationTemplate;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ChannelStore {
    Object fetchChannel(@NotNull String id, @NotNull Continuation<? super Result<? extends UiError, LocalNotificationDomainDto>> continuation);

    /**
     * Synchronous and returns a Result directly, while removeSections and saveSections complete
     * with Unit and carry no UiError.
     */
    @NotNull
    Result<UiError, List<NotificationTemplate>> getSections();

    Object removeSections(@NotNull List<String> list, @NotNull Continuation<? super Unit> continuation);

    Object saveSections(@NotNull List<? extends NotificationTemplate> list, @NotNull Continuation<? super Unit> continuation);
}
