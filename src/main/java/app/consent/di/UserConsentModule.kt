/*
 * A Hilt module installed in the singleton component that builds the UserConsentApi Retrofit
 * service. The base URL comes from the named String provider.
 */
package app.consent.di

import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Provider
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class UserConsentModule {

    companion object {
        // Builds the consent API against the URL supplied by the provider
        @Provides
        fun createUserConsentApi(
            @Named("seriesOfTopicsUserUrl") matchRestResourceUrlProvider: Provider<String>,
            retrofitBuilder: Retrofit.Builder
        ): UserConsentApi {
            // The method has no scope, so each injection calls it again. That re-reads the URL and
            // builds a new Retrofit instance from the injected builder.
            return retrofitBuilder
                .baseUrl(matchRestResourceUrlProvider.get())
                .build()
                .create(UserConsentApi::class.java)
        }
    }
}
