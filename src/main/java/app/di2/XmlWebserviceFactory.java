/*
 * Creates the XmlWebservice from a Retrofit.Builder, an OkHttpClient.Builder, a
 * TopicHeaderInterceptor and a base URL through NetworkModule.xmlWebservice; its inputs mirror
 * JsonWebserviceFactory's.
 */
package app.di2;

import de.elmenex.messeapp.core.update.xml.XmlWebservice;

import javax.inject.Provider;

import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import app.network.interceptor2.TopicHeaderInterceptor;
import app.inject.runtime.Preconditions;

public final class XmlWebserviceFactory {
    /**
     * As with the JSON service, the client arrives unbuilt, so the final client construction
     * belongs to the module method.
     */
    public static XmlWebservice provideXmlWebservice(Retrofit.Builder retrofitBuilder, OkHttpClient.Builder clientBuilder, TopicHeaderInterceptor topicHeaderInterceptor, String baseUrl) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.xmlWebservice(retrofitBuilder, clientBuilder, topicHeaderInterceptor, baseUrl));
    }
}
