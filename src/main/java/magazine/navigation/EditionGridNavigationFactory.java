/*
 * Provider that returns a new EditionGridNavigation on every get(), calling the package-private
 * constructor.
 */
package magazine.navigation;

import javax.inject.Provider;

public final class EditionGridNavigationFactory implements Provider<EditionGridNavigation> {
  @Override
  public EditionGridNavigation get() {
    return newInstance();
  }

  public static EditionGridNavigation newInstance() {
    return new EditionGridNavigation();
  }
}
