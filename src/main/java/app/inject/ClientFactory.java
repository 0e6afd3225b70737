package app.inject;

import okhttp3.OkHttpClient;

import android.content.Context;

import javax.inject.Provider;

import app.di2.NetworkModule;
import app.inject.runtime.Preconditions;

public final class ClientFactory {
    /**
     * Builds a new client from the given one's settings through the network module's client.
     */
    public static OkHttpClient create(OkHttpClient httpClient, Context context) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.client(httpClient.newBuilder()));
    }
}
