package service.keys

import de.elmenex.messeapp.core.feature.servicekeys.data.AcquiredShopAssetsApi
import javax.inject.Provider
import retrofit2.Retrofit

abstract class AcquiredShopAssetsModule {
    companion object {
        /**
         * Retrofit.Builder.baseUrl changes the passed builder itself, so this base URL stays set
         * on it after the call.
         */
        fun createAcquiredShopAssetsApi(acquiredShopAssetsBaseUrlProvider: Provider<String>, retrofitBuilder: Retrofit.Builder): AcquiredShopAssetsApi =
            retrofitBuilder
                .baseUrl(acquiredShopAssetsBaseUrlProvider.get())
                .build().create(
                    AcquiredShopAssetsApi::class.java
                )
    }
}
