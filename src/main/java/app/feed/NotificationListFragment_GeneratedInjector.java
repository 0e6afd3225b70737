package app.feed;

import de.elmenex.messeapp.core.feature.notification.presentation.NotificationListFragment;

public interface NotificationListFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectNotificationListFragment(NotificationListFragment notificationListFragment);
}
