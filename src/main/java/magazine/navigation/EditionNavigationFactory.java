/*
 * Provider that returns a new EditionNavigation on every get(), using the package-private
 * constructor.
 */
package magazine.navigation;

import javax.inject.Provider;

public final class EditionNavigationFactory implements Provider<EditionNavigation> {
  @Override
  public EditionNavigation get() {
    return newInstance();
  }

  public static EditionNavigation newInstance() {
    return new EditionNavigation();
  }
}
