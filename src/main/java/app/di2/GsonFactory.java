/*
 * Returns the Gson instance configured by NetworkModule; it takes no inputs.
 */
package app.di2;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class GsonFactory {
    public static Gson provideGson() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.gson());
    }
}
