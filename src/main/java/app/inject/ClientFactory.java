package app.inject;

import okhttp3.OkHttpClient;

import android.content.Context;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class ClientFactory {
    /**
     * Passes the given client and context on to the module's provideHttpClient.
     */
    public static OkHttpClient create(OkHttpClient httpClient, Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpClient(httpClient, context));
    }
}
