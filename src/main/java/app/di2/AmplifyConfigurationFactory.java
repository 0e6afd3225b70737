/*
 * Supplies the AmplifyConfiguration for a given Android Context. NetworkModule builds it, and the
 * result passes through Preconditions.checkNotNullFromProvides before it is returned.
 */
package app.di2;

import android.content.Context;

import com.amplifyframework.core.AmplifyConfiguration;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class AmplifyConfigurationFactory {
    public static AmplifyConfiguration provideAmplifyConfiguration(Context context) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.amplifyConfiguration(context));
    }
}
