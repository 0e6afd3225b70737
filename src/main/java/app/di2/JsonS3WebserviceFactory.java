/*
 * Creates the JsonS3Webservice from a Retrofit.Builder, a built OkHttpClient and a base URL.
 * WebserviceFactory makes the same type from only a builder and a URL, whereas this variant
 * supplies the client explicitly.
 */
package app.di2;

import de.elmenex.messeapp.core.update.json.JsonS3Webservice;

import javax.inject.Provider;

import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import app.inject.runtime.Preconditions;

public final class JsonS3WebserviceFactory {
    public static JsonS3Webservice provideJsonS3Webservice(Retrofit.Builder retrofitBuilder, OkHttpClient client, String baseUrl) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.s3WebserviceWithClient(retrofitBuilder, client, baseUrl));
    }
}
