/*
 * Supplies ArticleNavigation objects as a Provider, building a new one on each get() through the
 * package-private constructor.
 */
package magazine.navigation;

import javax.inject.Provider;

public final class ArticleNavigationFactory implements Provider<ArticleNavigation> {
  @Override
  public ArticleNavigation get() {
    return newInstance();
  }

  public static ArticleNavigation newInstance() {
    return new ArticleNavigation();
  }
}
