/*
 * Supplies the UserConsentApi for injection by calling UserConsentModule's companion with the URL
 * provider and Retrofit builder, then passing the result through
 * Preconditions.checkNotNullFromProvides.
 */
package app.consent.di;

import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentApi;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

import retrofit2.Retrofit;

public final class UserConsentApiProvider {
  public static UserConsentApi provideUserConsentApi(Provider<String> urlProvider,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNullFromProvides(UserConsentModule.Companion.createUserConsentApi(urlProvider, retrofitBuilder));
  }
}
