package app.store;

import app.model2.Result;
import app.model2.UiError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.response.LocalNotification;
import app.section.NotificationTemplate;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ChannelStore {
    @Nullable
    Object fetchChannel(@NotNull String str, @NotNull Continuation<? super Result<? extends UiError, LocalNotification>> continuation);

    /**
     * The only call here with no continuation; its Result is returned directly.
     */
    @NotNull
    Result<UiError, List<NotificationTemplate>> getSections();

    /**
     * Both section writes complete with plain Unit, so no UiError reaches the caller.
     */
    @Nullable
    Object removeSections(@NotNull List<String> list, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveSections(@NotNull List<? extends NotificationTemplate> list, @NotNull Continuation<? super Unit> continuation);
}
