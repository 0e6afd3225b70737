/*
 * Supplies the AcquiredShopAssetsApi Retrofit service to the singleton Hilt component, building it
 * from the injected Retrofit.Builder and the base URL bound under the name acquiredShopAssetsUrl.
 */
package service.keys

import de.elmenex.messeapp.core.feature.servicekeys.data.AcquiredShopAssetsApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Provider
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class AcquiredShopAssetsModule {
    companion object {
        /**
         * This provider has no scope, so the URL provider is read and a new service is built on
         * each injection.
         */
        @Provides
        fun createAcquiredShopAssetsApi(@Named("acquiredShopAssetsUrl") acquiredShopAssetsBaseUrlProvider: Provider<String>, retrofitBuilder: Retrofit.Builder): AcquiredShopAssetsApi =
            retrofitBuilder
                .baseUrl(acquiredShopAssetsBaseUrlProvider.get())
                .build().create(
                    AcquiredShopAssetsApi::class.java
                )
    }
}
