/*
 * Creates JsonS3SeriesOfTopicsWebservice from a Retrofit.Builder, an OkHttpClient and a base URL
 * through NetworkModule.seriesOfTopicsS3Webservice. Its inputs match JsonS3WebserviceFactory's,
 * while the module method and the returned type differ.
 */
package app.di2;

import de.elmenex.messeapp.core.update.json.JsonS3SeriesOfTopicsWebservice;

import javax.inject.Provider;

import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import app.inject.runtime.Preconditions;

public final class SeriesOfTopicsWebserviceFactory {
    public static JsonS3SeriesOfTopicsWebservice provideSeriesOfTopicsWebservice(Retrofit.Builder retrofitBuilder, OkHttpClient client, String baseUrl) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.seriesOfTopicsS3Webservice(retrofitBuilder, client, baseUrl));
    }
}
