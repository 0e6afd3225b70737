/*
 * Assembles the OkHttpClient.Builder used for Retrofit traffic. It passes a ScreenHost and four
 * interceptors (a CacheInterceptor, a ProgressInterceptor, an AuthTokenInterceptor and a
 * BrandingHeaderInterceptor) to NetworkModule.retrofitClientBuilder.
 */
package app.di2;

import javax.inject.Provider;

import app.config.ScreenHost;
import app.network.interceptor2.CacheInterceptor;
import app.network.interceptor2.ProgressInterceptor;
import app.network.interceptor.AuthTokenInterceptor;
import app.network.interceptor.BrandingHeaderInterceptor;
import okhttp3.OkHttpClient;
import app.inject.runtime.Preconditions;

public final class ClientBuilderFactory {
    /**
     * The CacheInterceptor arrives under the name headerInterceptor. Whether and in which order
     * each interceptor is attached is decided inside the module method, so any reordering here
     * must still match that method's parameter list.
     */
    public static OkHttpClient.Builder provideClientBuilder(ScreenHost screenHost, CacheInterceptor headerInterceptor, ProgressInterceptor progressInterceptor, AuthTokenInterceptor authTokenInterceptor, BrandingHeaderInterceptor brandingHeaderInterceptor) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.retrofitClientBuilder(screenHost, headerInterceptor, progressInterceptor, authTokenInterceptor, brandingHeaderInterceptor));
    }
}
