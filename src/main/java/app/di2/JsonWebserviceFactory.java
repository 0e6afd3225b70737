/*
 * Creates the JsonWebservice from a Retrofit.Builder, an OkHttpClient.Builder, a
 * TopicHeaderInterceptor and a base URL through NetworkModule.jsonWebservice.
 */
package app.di2;

import de.elmenex.messeapp.core.update.json.JsonWebservice;

import javax.inject.Provider;

import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import app.network.interceptor2.TopicHeaderInterceptor;
import app.inject.runtime.Preconditions;

public final class JsonWebserviceFactory {
    /**
     * The client comes in as a builder rather than a finished client, which leaves client
     * construction to the module method; XmlWebserviceFactory takes the same four inputs for the
     * XML service.
     */
    public static JsonWebservice provideJsonWebservice(Retrofit.Builder retrofitBuilder, OkHttpClient.Builder clientBuilder, TopicHeaderInterceptor topicHeaderInterceptor, String baseUrl) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.jsonWebservice(retrofitBuilder, clientBuilder, topicHeaderInterceptor, baseUrl));
    }
}
