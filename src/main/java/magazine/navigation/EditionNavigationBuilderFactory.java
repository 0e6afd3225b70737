/*
 * Builds an EditionNavigationBuilder wired to EditionNavigationFactory::newInstance, so each
 * build() on it receives a new EditionNavigation.
 */
package magazine.navigation;

import javax.inject.Provider;

public final class EditionNavigationBuilderFactory implements Provider<EditionNavigationBuilder> {
  @Override
  public EditionNavigationBuilder get() {
    return newInstance(EditionNavigationFactory::newInstance);
  }

  public static EditionNavigationBuilder newInstance(Provider<EditionNavigation> editionProvider) {
    return new EditionNavigationBuilder(editionProvider);
  }
}
