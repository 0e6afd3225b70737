/*
 * Builds an EditionGridNavigationHolder whose provider is the method reference
 * EditionGridNavigationFactory::newInstance, so each get() on that provider yields a new grid
 * page.
 */
package magazine.navigation;

import javax.inject.Provider;

public final class EditionGridNavigationHolderFactory implements Provider<EditionGridNavigationHolder> {
  @Override
  public EditionGridNavigationHolder get() {
    return newInstance(EditionGridNavigationFactory::newInstance);
  }

  public static EditionGridNavigationHolder newInstance(
      Provider<EditionGridNavigation> gridProvider) {
    return new EditionGridNavigationHolder(gridProvider);
  }
}
