/*
 * Supplies the debug menu view model's class name as a string key, through Provider.get or
 * statically, passing it through Dagger's null check.
 */
package debugmenu;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DebugMenuViewModelKeyProvider implements Provider<String> {
  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(DebugMenuViewModelClassName.getViewModelClassName());
  }
}
