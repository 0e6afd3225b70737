/*
 * Maps the framework Application to the app's CoreApplication through AppModule.provideAppContext
 * and returns it after checkNotNullFromProvides.
 */
package app.di2;

import android.app.Application;

import javax.inject.Provider;

import app.res.CoreApplication;
import app.inject.runtime.Preconditions;

public final class CoreApplicationFactory {
    public static CoreApplication provideCoreApplication(Application application) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppContext(application));
    }
}
