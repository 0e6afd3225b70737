/*
 * Builds a separate OkHttpClient around a ProgressInterceptor through
 * NetworkModule.progressClient, without using the Retrofit client builder.
 */
package app.di2;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import app.network.interceptor2.ProgressInterceptor;
import app.inject.runtime.Preconditions;

public final class ProgressClientFactory {
    public static OkHttpClient provideProgressClient(ProgressInterceptor interceptor) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.progressClient(interceptor));
    }
}
