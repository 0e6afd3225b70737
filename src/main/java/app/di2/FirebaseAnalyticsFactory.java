/*
 * Obtains the FirebaseAnalytics instance for a CoreApplication through AppModule, so this binding
 * depends on the CoreApplication being provided first.
 */
package app.di2;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import app.res.CoreApplication;
import app.inject.runtime.Preconditions;

public final class FirebaseAnalyticsFactory {
    public static FirebaseAnalytics provideFirebaseAnalytics(CoreApplication coreApplication) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseAnalytics(coreApplication));
    }
}
