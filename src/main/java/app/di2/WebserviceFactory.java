/*
 * Creates a JsonS3Webservice from just a Retrofit.Builder and a base URL through
 * NetworkModule.s3Webservice; JsonS3WebserviceFactory makes the same type but also takes an
 * OkHttpClient.
 */
package app.di2;

import de.elmenex.messeapp.core.update.json.JsonS3Webservice;

import javax.inject.Provider;

import retrofit2.Retrofit;
import app.inject.runtime.Preconditions;

public final class WebserviceFactory {
    public static JsonS3Webservice provideWebservice(Retrofit.Builder retrofitBuilder, String baseUrl) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.s3Webservice(retrofitBuilder, baseUrl));
    }
}
