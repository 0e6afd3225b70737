package app.di2;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import app.inject.runtime.Preconditions;

public final class OkHttpClientFactory {
    /**
     * Builds the client from the provided builder via NetworkModule.client.
     */
    public static OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.client(builder));
    }
}
