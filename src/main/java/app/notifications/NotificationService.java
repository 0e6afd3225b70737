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

/**
 * Every method follows the Kotlin suspend convention. It returns either the Result itself or a
 * suspension marker, and later resumes completion with the Result.
 */
public interface NotificationService {
    Object getSubscriptions(@NotNull Continuation<? super Result<? extends UiError, ? extends List<NotificationTemplateDomainDto>>> completion);

    Object subscribe(@NotNull String id, @NotNull String key, @NotNull NotificationTemplateUsageDataDomainDto usageData, @NotNull Continuation<? super Result<? extends UiError, Unit>> completion);

    /**
     * A null date is accepted, and days has no range check in this interface.
     */
    Object updateNotificationTemplates(@Nullable String date, @NotNull String key, int days, @NotNull Continuation<? super Result<? extends UiError, NotificationPaginationData>> completion);

    Object loadTemplate(@NotNull String key, @NotNull Continuation<? super Result<? extends UiError, LocalNotificationDomainDto>> completion);

    public static final class NotificationServiceDefaults {
        // Default-argument bridge: bit 4 of the mask means "days" was omitted
        public static Object updateNotificationTemplates(NotificationService notificationService, String str, String str2, int i, Continuation continuation, int i2, Object obj) {
            // A non-null last argument marks a super call, which this bridge rejects before
            // touching any parameter.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateNotificationTemplates");
            }
            if ((i2 & 4) != 0) {
                i = 0;
            }
            return notificationService.updateNotificationTemplates(str, str2, i, continuation);
        }
    }
}
