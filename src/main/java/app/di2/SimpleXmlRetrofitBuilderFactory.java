/*
 * Creates a Retrofit.Builder from a built OkHttpClient through
 * NetworkModule.simpleXmlRetrofitBuilder; unlike RetrofitBuilderFactory, it takes a finished
 * client and no ObjectMapper.
 */
package app.di2;

import javax.inject.Provider;

import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import app.inject.runtime.Preconditions;

public final class SimpleXmlRetrofitBuilderFactory {
    public static Retrofit.Builder provideSimpleXmlRetrofitBuilder(OkHttpClient client) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.simpleXmlRetrofitBuilder(client));
    }
}
