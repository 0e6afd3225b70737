/*
 * Static setters that let injection code assign an ExternalIntentActivity's coroutine scope and
 * its LocalNotificationLoader field directly; each call overwrites what was there before.
 */
package de.elmenex.messeapp.core.activities;

import kotlinx.coroutines.CoroutineScope;

import app.notifications3.LocalNotificationLoader;

public final class ExternalIntentFieldSetters {
  public static void setAppScope(final ExternalIntentActivity receiver, CoroutineScope appScope) {
    receiver.appScope = appScope;
  }

  public static void setMarkNotificationAsRead(final ExternalIntentActivity receiver,
      LocalNotificationLoader markNotificationAsRead) {
    receiver.markNotificationAsRead = markNotificationAsRead;
  }
}
