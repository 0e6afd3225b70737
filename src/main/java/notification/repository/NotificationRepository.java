/*
 * Defines notification operations as Kotlin suspending functions seen from Java: each takes a
 * Continuation and returns Object, holding either the Result or the coroutine suspension marker.
 * Saving, status updates and fetches return a Result whose error side is a UiError. Fetches are
 * paged by a nullable next token, and the two Flow methods stream the notification list and the
 * unread count. DefaultImpls supplies default arguments for fetchLocalNotifications.
 */
package notification.repository;

import app.model.readstate.ReadState;

import app.model2.Result;
import app.model2.UiError;

import app.notification2.NotificationDomainDto;

import app.response.LocalNotificationDomainDto;

import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public interface NotificationRepository {
    Object saveNotifications(@NotNull List<LocalNotificationDomainDto> notifications, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);

    Object updateNotificationStatus(@NotNull String notificationId, @NotNull ReadState readState, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);

    /**
     * nextToken may be null here but has no default value, unlike in fetchLocalNotifications.
     */
    Object fetchRemoteNotifications(@Nullable String nextToken, @NotNull Continuation<? super Result<? extends UiError, PaginatedResult<NotificationDomainDto>>> continuation);

    Object fetchLocalNotifications(@Nullable String nextToken, boolean unreadOnly, @NotNull Continuation<? super Result<? extends UiError, PaginatedResult<NotificationDomainDto>>> continuation);

    @NotNull
    Flow<List<NotificationDomainDto>> observeNotifications();

    @NotNull
    Flow<Integer> observeUnreadCount();

    final class DefaultImpls {
        // Applies the default argument values for the parameters whose bits are set in the mask.
        public static Object fetchLocalNotifications$default(NotificationRepository repository, String nextToken, boolean unreadOnly, Continuation continuation, int mask, Object handler) {
            // Mask bit 1 stands for nextToken and bit 2 for unreadOnly. Example: mask 3 calls
            // fetchLocalNotifications(null, false, continuation), and mask 2 keeps the given token
            // but passes false. A non-null handler throws before any default is applied.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchLocalNotifications");
            } else if ((mask & 1) != 0) {
                nextToken = null;
            }
            if ((mask & 2) != 0) {
                unreadOnly = false;
            }
            return repository.fetchLocalNotifications(nextToken, unreadOnly, continuation);
        }
    }
}
