/*
 * Provides the debug menu view model's class name as a string, failing fast if the supplied name
 * is null.
 */
package app.geofence.navigation;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ViewModelKeyProvider implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LocalNotificationViewModelName.getClassName());
  }
}
