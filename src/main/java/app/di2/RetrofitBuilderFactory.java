/*
 * Creates a Retrofit.Builder from an OkHttpClient.Builder and a Jackson ObjectMapper through
 * NetworkModule.jacksonRetrofitBuilder, and returns it unbuilt so that webservice factories can
 * finish it with a base URL.
 */
package app.di2;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import app.inject.runtime.Preconditions;

public final class RetrofitBuilderFactory {
    public static Retrofit.Builder provideRetrofitBuilder(OkHttpClient.Builder clientBuilder, ObjectMapper mapper) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.jacksonRetrofitBuilder(clientBuilder, mapper));
    }
}
