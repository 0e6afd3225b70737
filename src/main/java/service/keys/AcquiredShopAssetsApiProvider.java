/*
 * Supplies AcquiredShopAssetsApi for injection: each get takes a Retrofit.Builder from its
 * provider and hands it, with the base URL provider, to the factory on AcquiredShopAssetsModule's
 * companion, whose result goes through Preconditions.checkNotNullFromProvides.
 */
package service.keys;

import de.elmenex.messeapp.core.feature.servicekeys.data.AcquiredShopAssetsApi;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

import retrofit2.Retrofit;

public final class AcquiredShopAssetsApiProvider implements Provider<AcquiredShopAssetsApi> {
  private final Provider<String> baseUrlProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public AcquiredShopAssetsApiProvider(Provider<String> baseUrlProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.baseUrlProvider = baseUrlProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public AcquiredShopAssetsApi get() {
    // The builder is resolved on each get, while the base URL provider is passed on unresolved, so
    // the factory decides when the URL is read.
    return provideAcquiredShopAssetsApi(baseUrlProvider, retrofitBuilderProvider.get());
  }

  public static AcquiredShopAssetsApi provideAcquiredShopAssetsApi(
      Provider<String> baseUrlProvider, Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNullFromProvides(AcquiredShopAssetsModule.Companion.createAcquiredShopAssetsApi(baseUrlProvider, retrofitBuilder));
  }
}
