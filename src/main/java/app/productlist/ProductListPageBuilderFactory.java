/*
 * Provider that creates a new ProductListPageBuilder on each get(), passing in the page provider
 * it holds. newInstance does the same without a factory instance.
 */
package app.productlist;

import javax.inject.Provider;

public final class ProductListPageBuilderFactory implements Provider<ProductListPageBuilder> {
  private final Provider<ProductListPage> observerProvider;

  public ProductListPageBuilderFactory(Provider<ProductListPage> observerProvider) {
    this.observerProvider = observerProvider;
  }

  @Override
  public ProductListPageBuilder get() {
    return newInstance(observerProvider);
  }

  public static ProductListPageBuilder newInstance(Provider<ProductListPage> observerProvider) {
    return new ProductListPageBuilder(observerProvider);
  }
}
