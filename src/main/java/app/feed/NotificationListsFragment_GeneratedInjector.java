package app.feed;

public interface NotificationListsFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectNotificationListsFragment(NotificationListsFragment notificationListsFragment);
}
