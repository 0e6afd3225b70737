/*
 * Notification service contract in Kotlin suspend form: each method takes a Continuation last and
 * returns Object, which is either the result or the coroutine suspension marker. Each result is a
 * Result holding either a UiError or the data: the template list, nothing, a pagination page or a
 * local notification. NotificationServiceDefaults holds the static bridge that fills in an omitted
 * days argument.
 */
package app.notifications;

import app.model2.NotificationPaginationData;
import app.model2.NotificationTemplateDomainDto;
import app.model2.NotificationTemplateUsageDataDomainDto;
import app.model2.Result;
import app.model2.UiError;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.response.LocalNotificationDomainDto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NotificationService {
    Object getSubscriptions(@NotNull Continuation<? super Result<? extends UiError, ? extends List<NotificationTemplateDomainDto>>> completion);

    Object subscribe(@NotNull String id, @NotNull String key, @NotNull NotificationTemplateUsageDataDomainDto usageData, @NotNull Continuation<? super Result<? extends UiError, Unit>> completion);

    Object updateNotificationTemplates(@Nullable String date, @NotNull String key, int days, @NotNull Continuation<? super Result<? extends UiError, NotificationPaginationData>> completion);

    Object loadTemplate(@NotNull String key, @NotNull Continuation<? super Result<? extends UiError, LocalNotificationDomainDto>> completion);

    public static final class NotificationServiceDefaults {
        // Default-argument bridge: bit 4 of the mask means "days" was omitted
        public static Object updateNotificationTemplates(NotificationService notificationService, String date, String key, int days, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call, which this bridge refuses.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateNotificationTemplates");
            }
            // Mask values 1, 2 and 4 stand for date, key and days in that order. Example: mask 4
            // with days 30 calls through with days 0.
            if ((mask & 4) != 0) {
                days = 0;
            }
            return notificationService.updateNotificationTemplates(date, key, days, continuation);
        }
    }
}
